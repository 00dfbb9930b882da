package rendatro.cn.model.dbmodel.im;

/** Former message table entity; messages are now stored as MyMessageDB. */
public class MessageDB {
}
