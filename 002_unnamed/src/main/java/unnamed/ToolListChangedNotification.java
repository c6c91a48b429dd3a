/*
 * Notification carrying optional tool-list params and a method, built from a deserializer's
 * presence mask, with equality and text form based on params alone.
 */
package unnamed;

/**
 * Notification that the list of tools has changed.
 */@Serializable
public final class ToolListChangedNotification implements McpNotification {
  public final ToolNotificationParams params;

  @Override
  public NotificationMethod getMethod() {
    return method;
  }

  /**
   * Only params are compared, matching hashCode and toString, so two instances that differ only in
   * method are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
      if (!(o instanceof ToolListChangedNotification)) return false;
      ToolListChangedNotification other = (ToolListChangedNotification) o;

      if (!ObjectUtils.objectEquals(params, other.params)) return false;
      return true;
  }

  @Override
  public NotificationParams getParams() {
    return params;
  }


  @Override
  public int hashCode() {
    return params==null ? 0 : params.hashCode();
  }

  @Override
  public String toString() {
    return "ToolListChangedNotification(params=" + params + ")";
  }

  public final NotificationMethod method;

  public ToolListChangedNotification(int seen0, ToolNotificationParams params, NotificationMethod method) {
      // Bit 0 marks params as present and bit 1 marks method. A missing method falls back to
      // NotificationsToolsListChanged, and missing params become null.
      this.params = (seen0&1)==0 ? null : params;
      if ((seen0&2)==0) {
         this.method = McpNotificationMethod.NotificationsToolsListChanged;
      } else {
         this.method = method;
      }
   }

   public static final ToolListChangedNotificationCompanion Companion = new ToolListChangedNotificationCompanion();
}
