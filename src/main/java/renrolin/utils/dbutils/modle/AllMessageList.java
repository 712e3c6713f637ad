/*
 * Binds the inherited ChatMessage columns to the table all_message_table.
 */
package renrolin.utils.dbutils.modle;

import renrolin.utils.dbutils.annotation.Table;

@Table(name = "all_message_table")
public class AllMessageList extends ChatMessage {
}
