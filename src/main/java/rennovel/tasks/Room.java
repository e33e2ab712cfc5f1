package rennovel.tasks;

// A path of the raid, chosen in TOAConfig's firstRoom()..fourthRoom(); EnterNextRoomTask enters it by its entrance object.
// Each id is the path's entrance on the scene, as the client API's object id constants give it (PATH_OF_HET,
// PATH_OF_SCABARAS, PATH_OF_APMEKEN, PATH_OF_CRONDIS).
public enum Room
{
    AKKHA(46164),
    KEPHRI(46155),
    BABA(46158),
    ZEBAK(46161);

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
