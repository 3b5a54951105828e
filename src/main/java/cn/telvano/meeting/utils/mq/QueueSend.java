/*
 * Lazily created singleton that publishes typed text messages to a single RabbitMQ queue. init
 * stores the queue name, connects with the same system-property settings as the receiver and
 * declares the queue. sendMQ then publishes through the default exchange, which routes by queue
 * name. closeMQ closes the channel and then the connection, and lets errors propagate.
 */
package cn.telvano.meeting.utils.mq;

import android.util.Log;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class QueueSend {

    private QueueSend() {
    }

    private static QueueSend queueSend = null;

    public static QueueSend getInstance() {

        synchronized (QueueSend.class) {
            if (queueSend == null) {
                queueSend = new QueueSend();
            }
            return queueSend;
        }
    }

    private int heartbeat = 2;// 单位/秒 设置2秒保持一次心跳连接.
    private ConnectionFactory factory;
    private Connection connection;
    private Channel channel;
    private String queue_name;
    private Boolean isConnect;


    public QueueSend init(String queue) throws IOException, TimeoutException {
        Log.i("Tag_MQ", "@QueueSend:init()");
        Log.i("Tag_MQ", "@QueueSend:queue_name --> " + queue);

        queue_name = queue;
        factory = new ConnectionFactory();
        factory.setHost(System.getProperty("meeting.mq_host", "mq.example"));
        factory.setUsername(System.getProperty("meeting.mq_user", "mq_user"));
        factory.setPassword(System.getProperty("meeting.mq_password", "YOUR_MQ_PASSWORD"));
        factory.setVirtualHost("meetingclient");
        factory.setRequestedHeartbeat(heartbeat);
        connection = factory.newConnection();
        channel = connection.createChannel();
        channel.queueDeclare(queue, false, false, false, null);
        return queueSend;
    }

    public QueueSend sendMQ(String type, String message) throws IOException {
        Log.i("Tag_MQ", "@QueueSend:sendMQ():message-->" + message);
        // The type travels in the AMQP type property, which QueueRecv passes to onRecv as its
        // first argument.
        AMQP.BasicProperties props = new AMQP.BasicProperties.Builder().type(type).build();
        // getBytes uses the platform default charset, which is UTF-8 on Android and matches how
        // the receiver decodes the body.
        channel.basicPublish("", queue_name, props, message.getBytes());
        return queueSend;
    }


    /**
     * If closing the channel throws, the connection is not closed.
     */
    public void closeMQ() throws IOException, TimeoutException {
        if (channel != null) {
            channel.close();
        }
        if (connection != null) {
            connection.close();
        }
    }

}
