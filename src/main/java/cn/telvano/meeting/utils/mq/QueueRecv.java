/*
 * Lazily created singleton that takes messages from a RabbitMQ queue and passes each message's
 * type property and UTF-8 body to a registered RecvMQInterface. The usual order is setInterface to
 * register the listener, init to connect and declare the queue, recvMQ to start auto-acknowledged
 * consuming, and closeMQ to close the channel and then the connection. connNet connects and
 * declares a queue without storing its name, so recvMQ consumes from whatever queue init last set.
 * The setup methods return the singleton so calls can be chained.
 */
package cn.telvano.meeting.utils.mq;

import android.content.Context;
import android.util.Log;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class QueueRecv {

    private QueueRecv() {
    }

    private static QueueRecv queueRecv = null;

    /**
     * Creation and return both happen under the class lock, so concurrent first calls share one
     * instance.
     */
    public static QueueRecv getInstance() {

        synchronized (QueueRecv.class) {
            if (queueRecv == null) {
                queueRecv = new QueueRecv();
            }
            return queueRecv;
        }
    }

    /**
     * Requested heartbeat interval in seconds, passed to setRequestedHeartbeat.
     */
    private int heartbeat = 2;// 单位/秒 设置2秒保持一次心跳连接.
    private ConnectionFactory factory;
    private Connection connection;
    public Channel channel;
    public String queue_name;
    private Consumer consumer;

    //定义接口
    public interface RecvMQInterface {
        void onRecv(String type, String body);
    }

    public RecvMQInterface recvInterface;

    /**
     * Registers only when the context implements the interface; any other context leaves the
     * previous listener in place.
     */
    public synchronized QueueRecv setInterface(Context context) {
        if (context instanceof RecvMQInterface) {
            recvInterface = (RecvMQInterface) context;
        }
        return queueRecv;
    }

    public QueueRecv connNet(String queue) throws IOException, TimeoutException {
        Log.i("Tag_MQ", "@QueueRecv:connNet()");
        Log.i("Tag_MQ", "@QueueRecv:connNet:queue_name --> " + queue);

        factory = new ConnectionFactory();

        // Host, user name and password come from JVM system properties, with the given defaults
        // when a property is unset; the virtual host is fixed.
        factory.setHost(System.getProperty("meeting.mq_host", "mq.example"));
        factory.setUsername(System.getProperty("meeting.mq_user", "mq_user"));
        factory.setPassword(System.getProperty("meeting.mq_password", "YOUR_MQ_PASSWORD"));
        factory.setVirtualHost("meetingclient");
        factory.setRequestedHeartbeat(heartbeat);

        // Throws IOException or TimeoutException when the broker cannot be reached, before any
        // queue is declared.
        connection = factory.newConnection();
        channel = connection.createChannel();

        // Declares a non-durable, non-exclusive queue that is not auto-deleted; declaring an
        // existing queue with the same arguments has no effect.
        channel.queueDeclare(queue, false, false, false, null);

        Log.i("Tag_MQ", "@QueueRecv:connNet:channel.isOpen --> " + channel.isOpen());
        return queueRecv;
    }

    public QueueRecv init(String queue) throws IOException, TimeoutException {
        Log.i("Tag_MQ", "@init()");
        Log.i("Tag_MQ", "@init:queue_name --> " + queue);
        // Stored so that recvMQ knows which queue to consume from.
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
        return queueRecv;
    }

    public QueueRecv recvMQ() throws IOException {
        Log.i("Tag_MQ", "@QueueRecv:recvMQ()");

        // Needs the channel opened by init or connNet first; otherwise consuming fails on a null
        // channel.
        consumer = new DefaultConsumer(channel) {
            @Override
            public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
                String message = new String(body, "UTF-8");

                // The type is null if the publisher set no type property; QueueSend always sets
                // one.
                String type = properties.getType();
                Log.i("Tag_MQ", "@QueueRecv:recvMQ() --> type(" + type + ") , message(" + message + ")");
                // With no listener registered the message is only logged, and because deliveries
                // are auto-acknowledged it is lost.
                if (recvInterface != null) {
                    recvInterface.onRecv(type, message);
                }
            }
        };
        // autoAck is true, so the broker counts each message as handled once it is delivered.
        channel.basicConsume(queue_name, true, consumer);
        return queueRecv;
    }

    /**
     * The channel and the connection are closed in separate try blocks, so a failed channel close
     * still lets the connection close; errors are logged, not thrown.
     */
    public void closeMQ() {
        Log.i("Tag_MQ", "@QueueRecv:closeMQ()");
        try {
            if (channel != null) {
                channel.close();
            }
        } catch (TimeoutException e) {
            Log.i("TAG", "@QueueRecv:channel.close():TimeoutException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("TAG", "@QueueRecv:channel.close():IOException");
            e.printStackTrace();
        } catch (Exception e) {
            Log.i("TAG", "@QueueRecv:channel.close():Exception");
            e.printStackTrace();
        }
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
            Log.i("TAG", "@QueueRecv:connection.close():IOException");
            e.printStackTrace();
        } catch (Exception e) {
            Log.i("TAG", "@QueueRecv:connection.close():Exception");
            e.printStackTrace();
        }
    }
}
