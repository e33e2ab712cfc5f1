package rennovel.tasks;

public class Placeholder {
}
