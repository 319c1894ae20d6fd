package ru.syvovio.client.utils;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Random;
import java.util.UUID;

/**
 * Builds random v1-style UUIDs from local clock time; no node id or clock sequence is kept.
 */
public class UuidGenerator {

    /**
     * Builds a time-based UUID: the most significant bits come from the number of
     * 100-nanosecond intervals since October 15, 1582 (local time) with version 1 bits,
     * the least significant bits are random with the variant bit set.
     *
     * @return v1 UUID
     */
    public static UUID generateTimeBasedUuid() {
        long timeBasedMsb = get64MostSignificantBitsForVersion1();
        long timeBasedLsb = get64LeastSignificantBitsForVersion1();

        return new UUID(timeBasedMsb, timeBasedLsb);
    }

    private static long get64LeastSignificantBitsForVersion1() {
        // Mask clears the top two bits, then the variant bit pattern 10 is added on top.
        long random63BitLong = new Random().nextLong() & 0x3FFFFFFFFFFFFFFFL;
        long variant3BitFlag = 0x8000000000000000L;
        return random63BitLong + variant3BitFlag;
    }

    private static long get64MostSignificantBitsForVersion1() {
        // Using local time makes the timestamp depend on the device time zone, not UTC.
        LocalDateTime start = LocalDateTime.of(1582, 10, 15, 0, 0, 0);
        Duration duration = Duration.between(start, LocalDateTime.now());
        long seconds = duration.getSeconds();
        long nanos = duration.getNano();
        // Converts to 100ns ticks, e.g. 1s and 500ns give 10,000,005.
        long timeForUuidIn100Nanos = seconds * 10_000_000 + nanos / 100;
        long least16BitsOfTime = timeForUuidIn100Nanos & 0xFFFFL;
        long version = 1 << 12;
        return
                (timeForUuidIn100Nanos & (0xFFFFFFFFFFFF0000L)) + version + (least16BitsOfTime >> 4);
    }
}
