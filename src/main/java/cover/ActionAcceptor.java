package cover;

/**
 * A notification builder that takes actions.
 */
interface ActionAcceptor {
    /**
     * Each call adds one action to the notification being built.
     */
    void addAction(NotificationHelper.ActionInfo action);
}
