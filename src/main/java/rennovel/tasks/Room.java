package rennovel.tasks;

// A path of the raid, chosen in TOAConfig's firstRoom()..fourthRoom(); EnterNextRoomTask enters it by its entrance object.
// No file of the first commit holds the entrance object ids: -1 stands for an id not known yet and matches no object.
public enum Room
{
    AKKHA(-1),
    KEPHRI(-1),
    BABA(-1),
    ZEBAK(-1);

    private final int objectId;

    Room(int objectId)
    {
        this.objectId = objectId;
    }

    public int getObjectId()
    {
        return objectId;
    }
}
