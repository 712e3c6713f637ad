package dbutils.modle;

import dbutils.annotation.Table;

@Table(name = "now_message_table")
public class NowMessageList extends ChatMessage {
}
