package event;

/**
 * Posted when the signed-in account's profile (name, avatar, signature) has changed.
 */
public class UserAccountChangedEvent {
}
