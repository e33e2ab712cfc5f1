package rennovel.tasks;

public enum PrayerMode {
    NONE,
    FLICK
}
