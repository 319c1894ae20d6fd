package standin;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A channel's broadcast schedule: its "schedule" entries are a day's programme ("start" "HH:mm",
 * on the "weekdays" 1-7 given, every day when absent) and each runs until the next one starts.
 */
final class Schedule {

    static final class Slot {
        final ZonedDateTime start;
        final ZonedDateTime stop;
        final JsonObject entry;

        Slot(ZonedDateTime start, ZonedDateTime stop, JsonObject entry) {
            this.start = start;
            this.stop = stop;
            this.entry = entry;
        }

        boolean contains(ZonedDateTime time) {
            return !time.isBefore(start) && time.isBefore(stop);
        }
    }

    private Schedule() {
    }

    /** The slots that start on the days from..to (inclusive) in the zone. */
    static List<Slot> slots(JsonObject channel, LocalDate from, LocalDate to, ZoneId zone) {
        List<ZonedDateTime> starts = new ArrayList<>();
        List<JsonObject> entries = new ArrayList<>();
        // One day more, so the last slot of "to" knows when it stops.
        for (LocalDate day = from; !day.isAfter(to.plusDays(1)); day = day.plusDays(1)) {
            List<JsonObject> today = new ArrayList<>();
            for (JsonObject entry : Json.objects(channel, "schedule")) {
                if (airsOn(entry, day.getDayOfWeek())) today.add(entry);
            }
            today.sort(Comparator.comparing(e -> LocalTime.parse(Json.str(e, "start"))));
            for (JsonObject entry : today) {
                starts.add(day.atTime(LocalTime.parse(Json.str(entry, "start"))).atZone(zone));
                entries.add(entry);
            }
        }
        List<Slot> slots = new ArrayList<>();
        for (int i = 0; i + 1 < starts.size(); i++) {
            if (starts.get(i).toLocalDate().isAfter(to)) break;
            slots.add(new Slot(starts.get(i), starts.get(i + 1), entries.get(i)));
        }
        return slots;
    }

    private static boolean airsOn(JsonObject entry, DayOfWeek day) {
        if (!entry.has("weekdays")) return true;
        for (JsonElement d : entry.getAsJsonArray("weekdays")) {
            if (d.getAsInt() == day.getValue()) return true;
        }
        return false;
    }
}
