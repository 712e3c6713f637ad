/*
 * Declares no members of its own; only the all_message_table name in @Table sets it apart from
 * ChatMessage.
 */
package dbutils.modle;

import renrolin.utils.dbutils.annotation.Table;
import renrolin.utils.dbutils.modle.ChatMessage;

@Table(name = "all_message_table")
public class AllMessageList extends ChatMessage {
}
