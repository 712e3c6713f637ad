package dbutils.modle;

import dbutils.annotation.Table;

/**
 * Declares no fields of its own; only the table name sets it apart from ChatMessage.
 */
@Table(name = "all_message_table")
public class AllMessageList extends ChatMessage {
}
