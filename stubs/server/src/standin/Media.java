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
 * sliding window with its programme date-time under /live/, six hours deep under /dvr/, else
 * ?duration= seconds on demand), MPEG-TS segments of silent AAC timed by their number, a DASH
 * manifest, an empty
 * WebVTT, an MP4 that plays silence for ?duration= seconds (as the ad server's creatives name
 * it; headers only without one). Paths with no such kind on the counter hosts in settings.json count the hit.
 */
final class Media implements Handler {

    static final int SEGMENT_SECONDS = 6;
    private static final int LIVE_WINDOW = 5;
    /** Six hours: longer than any programme, so a programme on air can be watched from its start. */
    private static final int DVR_WINDOW = 6 * 3600 / SEGMENT_SECONDS;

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
                // An image path with no file under data/media gets a generated 160x90 solid-colour
                // PNG sent as image/png, even when the path ends in .jpg, .jpeg, .webp or .gif.
                return new Http.Response(200, "image/png", image(r.path));
            case "m3u8":
                return new Http.Response(200, "application/vnd.apple.mpegurl",
                        (path.contains("/live/") ? livePlaylist(LIVE_WINDOW) : path.contains("/dvr/") ? livePlaylist(DVR_WINDOW)
                                : vodPlaylist(r.intParam("duration", 60))).getBytes(StandardCharsets.UTF_8));
            case "ts":
                java.util.regex.Matcher segment = java.util.regex.Pattern.compile("segment-(\\d+)\\.ts$").matcher(path);
                // Every generated segment carries only silent audio and no video stream, so a
                // player gets no picture; the segment number sets its timestamp and nothing else.
                return ranged(r, "video/mp2t", transportStream(segment.find() ? Long.parseLong(segment.group(1)) : 0));
            case "mp4": case "m4s":
                int seconds = r.intParam("duration", 0);
                // Without a positive ?duration= an .mp4 or .m4s is only the 28 bytes of an ftyp
                // and an empty free box, with no movie box, so it holds nothing to play.
                return ranged(r, "video/mp4", seconds > 0 ? silentMp4(seconds) : mp4Header());
            case "mpd":
                // The manifest always lists the same three qualities and only its duration follows
                // the request.
                return new Http.Response(200, "application/dash+xml", manifest(r.intParam("duration", 60)).getBytes(StandardCharsets.UTF_8));
            case "vtt":
                // Subtitles are always an empty WebVTT holding only its header, so no cue ever
                // shows.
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

    /**
     * A window of the last segments of a stream that started at the epoch, moving with the clock:
     * segment n holds the seconds from n * SEGMENT_SECONDS, which its programme date-time tells.
     */
    private String livePlaylist(int window) {
        long sequence = data.nowMillis() / 1000 / SEGMENT_SECONDS - window;
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n#EXT-X-PROGRAM-DATE-TIME:"
                + java.time.Instant.ofEpochSecond(sequence * SEGMENT_SECONDS) + "\n");
        for (long s = sequence; s < sequence + window; s++) {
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

    /**
     * Segment n of a stream in MPEG-TS: a PAT, a PMT of one AAC audio stream (PID 0x100) and one
     * PES of SEGMENT_SECONDS of silent AAC-LC frames (ADTS, 16 kHz mono) at PTS n * SEGMENT_SECONDS.
     */
    private static byte[] transportStream(long n) {
        int frames = (SEGMENT_SECONDS * 16000 + 1023) / 1024;
        // ADTS header of an 11-byte frame (LC, sampling index 8, one channel), then a raw block
        // of one channel element with no spectral bands and the end element
        byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x60, 0x40, 0x01, 0x7F, (byte) 0xFC, 0, 0, 0, 7};
        long pts = n * SEGMENT_SECONDS * 90000L % (1L << 33);
        java.nio.ByteBuffer pes = java.nio.ByteBuffer.allocate(14 + frames * frame.length)
                .put(new byte[]{0, 0, 1, (byte) 0xC0}).putShort((short) (8 + frames * frame.length))
                .put(new byte[]{(byte) 0x80, (byte) 0x80, 5, (byte) (0x21 | (pts >> 29) & 0x0E), (byte) (pts >> 22),
                        (byte) ((pts >> 14) & 0xFE | 1), (byte) (pts >> 7), (byte) ((pts << 1) & 0xFE | 1)});
        for (int i = 0; i < frames; i++) pes.put(frame);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        tsPackets(out, 0, section(0, new byte[]{0, 1, (byte) 0xC1, 0, 0, 0, 1, (byte) 0xF0, 0}), false);
        tsPackets(out, 0x1000, section(2, new byte[]{0, 1, (byte) 0xC1, 0, 0, (byte) 0xE1, 0, (byte) 0xF0, 0,
                0x0F, (byte) 0xE1, 0, (byte) 0xF0, 0}), false);
        tsPackets(out, 0x100, pes.array(), true);
        return out.toByteArray();
    }

    /** A PSI section: pointer field, table id, length, the body and its CRC-32/MPEG-2. */
    private static byte[] section(int tableId, byte[] body) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(8 + body.length).put((byte) 0).put((byte) tableId)
                .putShort((short) (0xB000 | body.length + 4)).put(body);
        int crc = -1;
        for (int i = 1; i < 4 + body.length; i++) {
            crc ^= (b.get(i) & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        return b.putInt(crc).array();
    }

    /**
     * The payload in 188-byte packets of the PID, the first marked as its start; a PES ends in the
     * stuffing of an adaptation field, a table in stuffing bytes after it.
     */
    private static void tsPackets(java.io.ByteArrayOutputStream out, int pid, byte[] payload, boolean pes) {
        for (int at = 0, counter = 0; at < payload.length; at += 184, counter++) {
            int size = Math.min(184, payload.length - at);
            int stuffing = 184 - size;
            boolean field = pes && stuffing > 0;
            out.write(0x47);
            out.write((at == 0 ? 0x40 : 0) | pid >> 8);
            out.write(pid & 0xFF);
            out.write((field ? 0x30 : 0x10) | counter & 0x0F);
            if (field) {
                out.write(stuffing - 1);
                if (stuffing > 1) out.write(0);
                for (int i = 2; i < stuffing; i++) out.write(0xFF);
            }
            out.write(payload, at, size);
            for (int i = 0; !field && i < stuffing; i++) out.write(0xFF);
        }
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
