/*
 * Defines seven int codes as hex constants, all distinct, so each value identifies exactly one
 * kind of action.
 */
package renrolin.Constants;

public interface NotifyActionType {

    int ACTION_DEFAULT = 0x901;
    int ACTION_MESSAGE_LIST_WITH_DETAILS = 0x891;
    int ACTION_ASK = 0x911;
    int ACTION_SUBJECT_DETAILS = 0x912;

    int SYSTEM_MESSAGE = 0x913;
    int PRIVATE_MESSAGE = 0x914;
    int SYSTEM_MESSAGE_LIST = 0x915;


}
