package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The media hosts (images, live and on-demand streams, subtitles) and every host no other
 * stand-in serves. A file in data/media/&lt;host&gt;/&lt;path&gt; is served as it is; otherwise
 * the kind of file the path names is made: a solid-colour PNG for an image, an HLS playlist (a
 * sliding window under /live/), MPEG-TS segments of null packets, a DASH manifest, an empty
 * WebVTT, an MP4 that plays silence for ?duration= seconds (as the ad server's creatives name
 * it; headers only without one). Paths with no such kind on the counter hosts in settings.json count the hit.
 */
final class Media implements Handler {

    static final int SEGMENT_SECONDS = 6;
    private static final int LIVE_WINDOW = 5;

    private final Data data;
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    Media(Data data) {
        this.data = data;
    }

    @Override
    public Http.Response handle(Http.Request r) throws IOException {
        Path file = data.dir().resolve("media").resolve(r.host).resolve(r.path.replaceFirst("^/+", "")).normalize();
        if (file.startsWith(data.dir().resolve("media")) && Files.isRegularFile(file)) {
            return ranged(r, type(r.path), Files.readAllBytes(file));
        }
        String path = r.path.toLowerCase(Locale.ROOT);
        String ext = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "webp": case "gif":
                return new Http.Response(200, "image/png", image(r.path));
            case "m3u8":
                return new Http.Response(200, "application/vnd.apple.mpegurl",
                        (path.contains("/live/") ? livePlaylist() : vodPlaylist(r.intParam("duration", 60)))
                                .getBytes(StandardCharsets.UTF_8));
            case "ts":
                return ranged(r, "video/mp2t", nullPackets());
            case "mp4": case "m4s":
                int seconds = r.intParam("duration", 0);
                return ranged(r, "video/mp4", seconds > 0 ? silentMp4(seconds) : mp4Header());
            case "mpd":
                return new Http.Response(200, "application/dash+xml", manifest(r.intParam("duration", 60)).getBytes(StandardCharsets.UTF_8));
            case "vtt":
                return new Http.Response(200, "text/vtt", "WEBVTT\n".getBytes(StandardCharsets.UTF_8));
            default:
                if (Json.strings(data.object("settings"), "counter_hosts").contains(r.host)) {
                    hits.computeIfAbsent(r.host, h -> new AtomicInteger()).incrementAndGet();
                    return Http.Response.empty(204);
                }
                return null;
        }
    }

    private static String type(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".ts")) return "video/mp2t";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".json")) return "application/json";
        if (p.endsWith(".xml")) return "application/xml";
        return "application/octet-stream";
    }

    /** Answers "Range: bytes=a-b" with 206, as players ask for parts of a file. */
    private static Http.Response ranged(Http.Request r, String type, byte[] bytes) {
        String range = r.header("range");
        if (range == null || !range.startsWith("bytes=")) {
            return new Http.Response(200, type, bytes).header("Accept-Ranges", "bytes");
        }
        String[] ab = range.substring(6).split("-", -1);
        long from = ab[0].isEmpty() ? Math.max(0, bytes.length - Long.parseLong(ab[1])) : Long.parseLong(ab[0]);
        long to = ab[0].isEmpty() || ab[1].isEmpty() ? bytes.length - 1 : Math.min(Long.parseLong(ab[1]), bytes.length - 1);
        if (from >= bytes.length || from > to) {
            return Http.Response.empty(416).header("Content-Range", "bytes */" + bytes.length);
        }
        byte[] part = java.util.Arrays.copyOfRange(bytes, (int) from, (int) to + 1);
        return new Http.Response(206, type, part)
                .header("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length)
                .header("Accept-Ranges", "bytes");
    }

    /** A window of the last segments of a stream that started at the epoch, moving with the clock. */
    private String livePlaylist() {
        long sequence = data.nowMillis() / 1000 / SEGMENT_SECONDS - LIVE_WINDOW;
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n");
        for (long s = sequence; s < sequence + LIVE_WINDOW; s++) {
            sb.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\nsegment-").append(s).append(".ts\n");
        }
        return sb.toString();
    }

    private static String vodPlaylist(int durationSeconds) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int s = 0, left = durationSeconds; left > 0; s++, left -= SEGMENT_SECONDS) {
            sb.append("#EXTINF:").append(Math.min(left, SEGMENT_SECONDS)).append(".0,\nsegment-").append(s).append(".ts\n");
        }
        return sb.append("#EXT-X-ENDLIST\n").toString();
    }

    /** Three AVC qualities, 360p to 1080p, each fetched from its own file beside the manifest (360.mp4 and so on). */
    private static String manifest(int durationSeconds) {
        return "<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" "
                + "mediaPresentationDuration=\"PT" + durationSeconds + "S\" minBufferTime=\"PT2S\" "
                + "profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\">\n<Period>\n"
                + "<AdaptationSet mimeType=\"video/mp4\">\n"
                + representation(640, 360, 800000, "avc1.64001e")
                + representation(1280, 720, 2500000, "avc1.64001f")
                + representation(1920, 1080, 5000000, "avc1.640028")
                + "</AdaptationSet>\n</Period>\n</MPD>\n";
    }

    private static String representation(int width, int height, int bandwidth, String codecs) {
        return "<Representation id=\"" + height + "p\" bandwidth=\"" + bandwidth + "\" width=\"" + width + "\" height=\""
                + height + "\" codecs=\"" + codecs + "\"><BaseURL>" + height + ".mp4</BaseURL></Representation>\n";
    }

    /** MPEG-TS null packets (sync byte, PID 0x1FFF): a valid stream with nothing in it. */
    private static byte[] nullPackets() {
        byte[] bytes = new byte[188 * 64];
        for (int i = 0; i < bytes.length; i += 188) {
            bytes[i] = 0x47;
            bytes[i + 1] = 0x1F;
            bytes[i + 2] = (byte) 0xFF;
            bytes[i + 3] = 0x10;
            for (int j = 4; j < 188; j++) bytes[i + j] = (byte) 0xFF;
        }
        return bytes;
    }

    /** An "ftyp" box and an empty "free" box. */
    private static byte[] mp4Header() {
        return new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm',
                0, 0, 0, 8, 'f', 'r', 'e', 'e'};
    }

    /**
     * An MP4 of one track of 16-bit mono PCM at 4 kHz, all zeros: players play it for its length
     * without any decoder.
     */
    static byte[] silentMp4(int seconds) {
        int rate = 4000;
        int samples = rate * seconds;
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        byte[] ftyp = box("ftyp", ascii("isom"), i32(0x200), ascii("isom"), ascii("mp41"));
        byte[] mvhd = box("mvhd", i32(0), i32(0), i32(0), i32(rate), i32(samples), i32(0x10000), i16(0x100),
                new byte[10], i32s(matrix), new byte[24], i32(2));
        byte[] tkhd = box("tkhd", i32(7), i32(0), i32(0), i32(1), i32(0), i32(samples), new byte[8], i16(0), i16(0),
                i16(0x100), i16(0), i32s(matrix), i32(0), i32(0));
        byte[] mdhd = box("mdhd", i32(0), i32(0), i32(0), i32(rate), i32(samples), i16(0x55c4), i16(0));
        byte[] hdlr = box("hdlr", i32(0), i32(0), ascii("soun"), new byte[12], ascii("SoundHandler\0"));
        byte[] sowt = box("sowt", new byte[6], i16(1), i16(0), i16(0), i32(0), i16(1), i16(16), i16(0), i16(0), i32(rate << 16));
        byte[] stbl = box("stbl",
                box("stsd", i32(0), i32(1), sowt),
                box("stts", i32(0), i32(1), i32(samples), i32(1)),
                box("stsc", i32(0), i32(1), i32(1), i32(samples), i32(1)),
                box("stsz", i32(0), i32(2), i32(samples)),
                box("stco", i32(0), i32(1), i32(0)));
        byte[] minf = box("minf", box("smhd", i32(0), i32(0)),
                box("dinf", box("dref", i32(0), i32(1), box("url ", i32(1)))), stbl);
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
        int dataOffset = ftyp.length + moov.length + 8;
        // the chunk offset is the last field of moov
        java.nio.ByteBuffer.wrap(moov).putInt(moov.length - 4, dataOffset);
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(dataOffset + samples * 2);
        out.put(ftyp).put(moov).putInt(8 + samples * 2).put(ascii("mdat"));
        return out.array();
    }

    private static byte[] box(String type, byte[]... parts) {
        int size = 8;
        for (byte[] p : parts) size += p.length;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(size).putInt(size).put(ascii(type));
        for (byte[] p : parts) b.put(p);
        return b.array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] i32(int v) {
        return java.nio.ByteBuffer.allocate(4).putInt(v).array();
    }

    private static byte[] i32s(int[] vs) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(4 * vs.length);
        for (int v : vs) b.putInt(v);
        return b.array();
    }

    private static byte[] i16(int v) {
        return java.nio.ByteBuffer.allocate(2).putShort((short) v).array();
    }

    /** A 160x90 image in a colour taken from the path, so different pictures look different. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int hash = path.hashCode();
        Color color = Color.getHSBColor((hash & 0xFFFF) / 65535f, 0.45f, 0.75f);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 90; y++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
