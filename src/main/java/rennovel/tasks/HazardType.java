package rennovel.tasks;

public enum HazardType {
    PILLARS,
    VENTS
}
