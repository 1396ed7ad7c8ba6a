package cover;

/**
 * Describes an API by name; its options type tells keys for the same API apart.
 */
public final class ApiDescriptor<O extends ApiDescriptor.Options> {

  /** Options an API is used with. */
  public interface Options {
  }

  /** The client an API's calls run against. */
  public interface ClientBinding {
  }

  private final String name;

  /**
   * name is kept as given; getName returns it unchanged, null included.
   */
  public ApiDescriptor(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
