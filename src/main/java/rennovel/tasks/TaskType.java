package rennovel.tasks;

public enum TaskType {
    ATTACK,
    SWARM
}
