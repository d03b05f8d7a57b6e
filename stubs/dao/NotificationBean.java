// Stand-in for the app's greenDAO notification entity (package dao, not in the sources): the read
// state of one notification as JMNotFragment marks it read (id, message id, read flag).
package dao;

public class NotificationBean {
    private int id;
    private int messageId;
    private int read;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getMessageId() { return messageId; }
    public void setMessageId(int messageId) { this.messageId = messageId; }
    public int getRead() { return read; }
    public void setRead(int read) { this.read = read; }
}
