/*
 * Immutable version record built by the deserializer, which must supply all five fields.
 */
package unnamed;

/**
 * Version information: a name, major, minor and patch numbers and a tag.
 */@Serializable
public final class VersionInfo implements ProtocolMessage {
  public final String name;

  public final int major;

  public final int minor;

  public final String tag;

  public final int patch;


  public VersionInfo(int seen, int major, int minor, int patch, String name, String tag) {
    // 31 covers the low five bits, one per field. For example, seen = 15 lacks one bit and goes to
    // throwMissingFieldException.
    if (31 != (seen & 31)) {
      SharedHelpers.throwMissingFieldException(seen, 31, VersionInfoSerializer.INSTANCE.getDescriptor());
      throw null;
    }
    this.name = name;
    this.major = major;
    this.minor = minor;
    this.tag = tag;
    this.patch = patch;
  }

  public static final VersionInfoCompanion Companion = new VersionInfoCompanion();
}
