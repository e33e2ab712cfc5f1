package rennovel.tasks;

public enum DodgeStyle {
    WAVE,
    JUG,
    ATTACK
}
