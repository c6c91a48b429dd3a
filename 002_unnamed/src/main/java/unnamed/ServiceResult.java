package unnamed;

/**
 * The outcome of an operation on the device: ServiceSuccess with its value, or Failure2 with the
 * message, suggestion and cause to show.
 */
public interface ServiceResult {
}
