/*
 * Runs a foreground service that keeps an MQTT subscription open for one staff member and hotel,
 * and turns incoming JSON messages into notifications, spoken or beeped alerts, and order-refresh
 * events. The companion's start and stop helpers send ACTION_START or ACTION_STOP intents.
 * onStartCommand stores the ids, goes foreground and calls connectMqtt, which builds a Paho
 * client; its connectComplete callback subscribes the topics, and messageArrived passes each
 * payload to the main thread for handleMessageInternal. The speech path is shared state: initTts
 * sets textToSpeech and isTtsInitialized asynchronously, speak queues messages in
 * pendingTtsMessages until then, and useFallbackSound drops the engine so later alerts only beep.
 */
package com.garnorio.app.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.speech.tts.TextToSpeech
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.garnorio.app.R
import com.garnorio.app.domain.manager.OrderEvent
import com.garnorio.app.domain.manager.OrderEventManager
import com.garnorio.app.ui.MainActivity
import com.garnorio.app.util.FileLogger
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

@AndroidEntryPoint
class MqttForegroundService : Service() {

    /**
     * Notification ids and channel ids are fixed, so the foreground notification always reuses id
     * 1001 and the two channels are created only once per install.
     */
    companion object {
        private const val TAG = "MqttService"
        private const val CHANNEL_ID = "mqtt_foreground"
        private const val CHANNEL_ID_NOTIFY = "order_notification"
        private const val NOTIFICATION_ID = 1001
        // MQTT 服务器地址：系统属性 garnorio.mqtt_broker 可改指其它服务器（启动命令与测试指向本机的 mosquitto）
        private val MQTT_BROKER: String
            get() = System.getProperty("garnorio.mqtt_broker") ?: "tcp://203.0.113.10:1883"
        /**
         * QoS 1 asks the broker for at-least-once delivery, so the same message can arrive twice
         * and each action handler may run again for it.
         */
        private const val MQTT_QOS = 1
        /**
         * Paho reads both values in seconds: a connect attempt gives up after 10 s, and a ping is
         * due every 60 s of silence.
         */
        private const val MQTT_CONNECTION_TIMEOUT = 10
        private const val MQTT_KEEPALIVE = 60

        const val ACTION_START = "com.garnorio.app.action.START_MQTT"
        const val ACTION_STOP = "com.garnorio.app.action.STOP_MQTT"

        /**
         * Extra keys shared by start() and onStartCommand; the id extras carry -1 to mean "no
         * value".
         */
        const val EXTRA_STAFF_ID = "staff_id"
        const val EXTRA_HOTEL_ID = "hotel_id"
        const val EXTRA_ROLE = "role"

        /**
         * Encodes a null id as -1L because intent long extras cannot hold null; onStartCommand
         * turns -1 back into null, so a real id of -1 also reads as null. From Android O on,
         * startForegroundService obliges the service to call startForeground soon, which the
         * ACTION_START branch does.
         */
        fun start(context: Context, staffId: Long?, hotelId: Long?, role: String) {
            val intent = Intent(context, MqttForegroundService::class.java).apply {
                action = ACTION_START
                putExtra(EXTRA_STAFF_ID, staffId ?: -1L)
                putExtra(EXTRA_HOTEL_ID, hotelId ?: -1L)
                putExtra(EXTRA_ROLE, role)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        /**
         * Delivers ACTION_STOP through the running service rather than stopService, so the MQTT
         * client is closed before stopSelf.
         */
        fun stop(context: Context) {
            val intent = Intent(context, MqttForegroundService::class.java).apply {
                action = ACTION_STOP
            }
            context.startService(intent)
        }
    }

    @Inject
    lateinit var orderEventManager: OrderEventManager

    /**
     * Written on the main thread and read from Paho's connect and callback threads, hence
     * volatile; null means no client, and the retry after a failed connect checks it.
     */
    @Volatile private var mqttClient: MqttClient? = null
    @Volatile private var isTtsInitialized = false
    private var staffId: Long? = null
    private var hotelId: Long? = null
    private var role: String? = null
    /**
     * Guards connectMqtt against a second concurrent attempt; cleared when connect completes,
     * fails or the connection is lost.
     */
    private var isConnecting = false
    private var wakeLock: PowerManager.WakeLock? = null
    private val handler = Handler(Looper.getMainLooper())
    private var textToSpeech: TextToSpeech? = null
    /**
     * Messages that arrive while the engine is still initialising; flushed by onTtsReady or
     * discarded by useFallbackSound.
     */
    private val pendingTtsMessages = CopyOnWriteArrayList<String>()
    /**
     * Makes initTts run only once per service instance even if it were called again.
     */
    private var ttsInitAttempted = false

    /**
     * Injection must happen before super.onCreate and before anything uses orderEventManager,
     * which handleMessageInternal needs for every known action.
     */
    override fun onCreate() {
        // 无 Hilt 生成的基类，由应用的组件注入 @Inject 成员
        ((application as GeneratedComponentManager<*>).generatedComponent() as MqttForegroundService_GeneratedInjector)
            .injectMqttForegroundService(this)
        super.onCreate()
        createNotificationChannels()
        initTts()
        acquireWakeLock()
        Log.d(TAG, "MqttForegroundService onCreate")
    }

    /**
     * A null intent or an unknown action falls through the when and does nothing but still returns
     * the redelivery mode.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                // Example: start(ctx, null, 7L, role) sends -1 and 7, so staffId becomes null and
                // hotelId 7; with a null hotelId, subscribeTopics later subscribes nothing.
                staffId = intent.getLongExtra(EXTRA_STAFF_ID, -1L).takeIf { it != -1L }
                hotelId = intent.getLongExtra(EXTRA_HOTEL_ID, -1L).takeIf { it != -1L }
                role = intent.getStringExtra(EXTRA_ROLE)

                Log.d(TAG, "Starting MQTT service: staffId=$staffId, hotelId=$hotelId, role=$role")
                FileLogger.i("MqttService: Starting staffId=$staffId, hotelId=$hotelId, role=$role")
                // Foreground state is entered before connecting, so the notification is up even
                // when the broker is unreachable.
                startForeground(NOTIFICATION_ID, createForegroundNotification())
                connectMqtt()
            }
            ACTION_STOP -> {
                Log.d(TAG, "Stopping MQTT service")
                FileLogger.i("MqttService: Stopping")
                disconnectMqtt()
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        // 进程被杀后重启时重新投递上次的 ACTION_START（带员工与酒店），而不是空 intent
        return START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Removing handler callbacks first also drops a pending TTS flush or fallback beep posted to
     * the main looper.
     */
    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        // 连接失败后排着的重连不再执行
        handler.removeCallbacksAndMessages(null)
        disconnectMqtt()
        releaseWakeLock()
        textToSpeech?.shutdown()
        textToSpeech = null
        super.onDestroy()
    }

    // ==================== WakeLock ====================

    private fun acquireWakeLock() {
        // The partial wake lock keeps the CPU running with the screen off; it is acquired once in
        // onCreate with a 10 * 60 * 1000 = 600000 ms timeout, after which the system releases it
        // on its own.
        val pm = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = pm.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "Garnorio::MqttService"
        ).apply { acquire(10 * 60 * 1000L) }
    }

    /**
     * Checks isHeld because the timed lock may already have expired, and release on an unheld lock
     * throws.
     */
    private fun releaseWakeLock() {
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = null
    }

    // ==================== TTS ====================

    private fun initTts() {
        // The engine is created once; its callback decides between onTtsReady, a second engine, or
        // the beep fallback.
        if (ttsInitAttempted) return
        ttsInitAttempted = true
        Log.d(TAG, "initTts starting...")
        FileLogger.i("MqttService: initTts starting")
        try {
            // The init callback can run before the constructor returns, so it reads textToSpeech
            // through the nullable field; if the field is still null, setLanguage yields null,
            // which counts as supported and leads to onTtsReady.
            textToSpeech = TextToSpeech(this) { status ->
                Log.d(TAG, "TTS onInit status=$status thread=${Thread.currentThread().name}")
                if (status == TextToSpeech.SUCCESS) {
                    val engines = textToSpeech?.engines ?: emptyList()
                    val engineNames = engines.map { "${it.name}(${it.label})" }
                    val defaultEngine = textToSpeech?.defaultEngine
                    Log.d(TAG, "TTS engines: $engineNames default=$defaultEngine")
                    FileLogger.i("MqttService: TTS init OK engines=${engines.map { it.name }}")

                    val langResult = textToSpeech?.setLanguage(Locale.CHINESE)
                    val langOk = langResult != TextToSpeech.LANG_MISSING_DATA &&
                            langResult != TextToSpeech.LANG_NOT_SUPPORTED
                    Log.d(TAG, "TTS setLanguage result=$langResult langOk=$langOk")

                    if (langOk) {
                        onTtsReady()
                    } else {
                        // Only the first engine that is not the default is tried; if the system
                        // has no other engine, alerts fall back to the beep.
                        val nonDefault = engines.firstOrNull { it.name != textToSpeech?.defaultEngine }
                        if (nonDefault != null) {
                            Log.d(TAG, "Trying engine: ${nonDefault.name}")
                            tryWithEngine(nonDefault.name)
                        } else {
                            Log.e(TAG, "No engine supports Chinese, use fallback")
                            FileLogger.e("MqttService: No Chinese TTS")
                            useFallbackSound()
                        }
                    }
                } else {
                    Log.e(TAG, "TTS init failed status=$status, using fallback")
                    FileLogger.e("MqttService: TTS init failed $status")
                    useFallbackSound()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "TTS constructor crashed", e)
            FileLogger.e("MqttService: TTS ctor exception ${e.message}")
            useFallbackSound()
        }
    }

    /**
     * Builds a second engine pinned to the given package; its callback repeats the Chinese
     * language check and ends in onTtsReady or useFallbackSound.
     */
    private fun tryWithEngine(packageName: String) {
        try {
            val alt = TextToSpeech(this) { status ->
                if (status == TextToSpeech.SUCCESS) {
                    val langResult = textToSpeech?.setLanguage(Locale.CHINESE)
                    if (langResult != TextToSpeech.LANG_MISSING_DATA && langResult != TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.d(TAG, "TTS ready with engine $packageName")
                        FileLogger.i("MqttService: TTS ready engine=$packageName")
                        onTtsReady()
                    } else {
                        Log.e(TAG, "Engine $packageName no Chinese, fallback")
                        useFallbackSound()
                    }
                } else {
                    Log.e(TAG, "Engine $packageName init failed status=$status, fallback")
                    useFallbackSound()
                }
            }
            // The old engine is shut down only after the replacement exists, so the field is never
            // left pointing at a shut-down engine unless the constructor throws.
            alt.setEngineByPackageName(packageName)
            // 留下试的这个引擎：上面回调里的 setLanguage 与之后的朗读都用它
            textToSpeech?.shutdown()
            textToSpeech = alt
        } catch (e: Exception) {
            Log.e(TAG, "tryWithEngine $packageName crashed", e)
            useFallbackSound()
        }
    }

    /**
     * Sets the ready flag before posting the flush, so messages arriving meanwhile go straight to
     * doSpeak instead of the queue. The flush runs on the main thread; each doSpeak uses
     * QUEUE_FLUSH, so with several queued messages mostly the last one is heard.
     */
    private fun onTtsReady() {
        isTtsInitialized = true
        Log.d(TAG, "TTS ready, flushing ${pendingTtsMessages.size} pending")
        FileLogger.i("MqttService: TTS ready flush ${pendingTtsMessages.size}")
        handler.post {
            pendingTtsMessages.forEach { doSpeak(it) }
            pendingTtsMessages.clear()
        }
    }

    /**
     * Queued messages become a single beep, not one per message.
     */
    private fun useFallbackSound() {
        Log.d(TAG, "Using fallback notification sound")
        FileLogger.i("MqttService: using fallback sound")
        // 朗读不可用：放下引擎，之后的消息（含排队中的）只响提示音
        textToSpeech?.shutdown()
        textToSpeech = null
        if (pendingTtsMessages.isNotEmpty()) {
            pendingTtsMessages.clear()
            handler.post { playFallbackBeep() }
        }
    }

    /**
     * Plays one system sound; when no notification sound is set it tries the alarm sound, then the
     * ringtone. getRingtone can return null, in which case nothing plays.
     */
    private fun playFallbackBeep() {
        try {
            val notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

            val r = RingtoneManager.getRingtone(applicationContext, notificationUri)
            r?.play()
            Log.d(TAG, "Fallback beep played: $notificationUri")
            FileLogger.i("MqttService: fallback beep uri=$notificationUri")
        } catch (e: Exception) {
            Log.e(TAG, "Fallback beep error", e)
        }
    }

    /**
     * Picks a route in order: FlyTtsManager when it reports ready, then this service's engine if
     * initialised, then the queue while that engine is still starting, and otherwise a beep. After
     * useFallbackSound has cleared textToSpeech, every later call beeps.
     */
    private fun speak(message: String) {
        if (FlyTtsManager.isReady) {
            FlyTtsManager.speak(message)
            return
        }
        val tts = textToSpeech
        if (tts != null && isTtsInitialized) {
            doSpeak(message)
        } else if (tts != null) {
            // 引擎还在初始化：先排队，就绪后由 onTtsReady 播出
            pendingTtsMessages.add(message)
        } else {
            Log.w(TAG, "TTS not ready, playing fallback: $message")
            playFallbackBeep()
        }
    }

    private fun doSpeak(message: String) {
        try {
            // QUEUE_FLUSH cuts off any utterance still playing, and the nanoTime suffix gives
            // every utterance its own id.
            val result = textToSpeech?.speak(message, TextToSpeech.QUEUE_FLUSH, null, "tts_${System.nanoTime()}")
            Log.d(TAG, "TTS doSpeak result=$result msg='$message'")
            FileLogger.i("MqttService: TTS doSpeak=$message")
        } catch (e: Exception) {
            Log.e(TAG, "TTS doSpeak error", e)
            FileLogger.e("MqttService: TTS doSpeak error ${e.message}")
            playFallbackBeep()
        }
    }

    // ==================== Notification ====================

    private fun createNotificationChannels() {
        // Both channels are created only if absent, so user changes to importance or sound survive
        // restarts.
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Foreground service channel
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            val fgChannel = NotificationChannel(
                CHANNEL_ID, "消息服务", NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "保持消息推送后台运行"
                setShowBadge(false)
            }
            manager.createNotificationChannel(fgChannel)
        }

        // Order notification channel
        if (manager.getNotificationChannel(CHANNEL_ID_NOTIFY) == null) {
            val notifyChannel = NotificationChannel(
                CHANNEL_ID_NOTIFY, "订单通知", NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "新订单、取衣提醒等通知"
                enableLights(true)
                lightColor = Color.BLUE
                enableVibration(true)
                // Pattern reads as wait 0 ms, vibrate 500 ms, pause 200 ms, vibrate 500 ms.
                vibrationPattern = longArrayOf(0, 500, 200, 500)
                setShowBadge(true)
            }
            manager.createNotificationChannel(notifyChannel)
        }
    }

    private fun createForegroundNotification(): Notification {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request code 0 is reused for every foreground notification, and FLAG_UPDATE_CURRENT
        // rewrites the same PendingIntent each time.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("浣云洗衣")
            .setContentText("消息服务运行中")
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setSilent(true)
            .build()
    }

    /**
     * The order id and type travel to MainActivity as extras, with -1 standing for no order id.
     */
    private fun showNotification(title: String, message: String, orderId: Long?, type: String) {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("orderId", orderId ?: -1L)
            putExtra("notificationType", type)
        }

        // The same number serves as the PendingIntent request code and the notification id, so
        // messages about one order replace each other: two messages for order 42 both use 42,
        // leaving a single notification whose extras are updated. Without an order id the current
        // time in milliseconds, cut to Int, makes a new one each time.
        val requestCode = (orderId ?: System.currentTimeMillis()).toInt()
        val pendingIntent = PendingIntent.getActivity(
            this, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(this, CHANNEL_ID_NOTIFY)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .build()

        manager.notify(requestCode, notification)
        Log.d(TAG, "Notification shown: $title - $message")
        FileLogger.i("MqttService: Notification shown: $title - $message")
    }

    // ==================== MQTT ====================

    private fun connectMqtt() {
        // Prevents two clients from being built while a connect is in progress; the flag is not
        // cleared until a callback or catch block runs.
        if (isConnecting) {
            Log.d(TAG, "connectMqtt: already connecting, skip")
            return
        }
        isConnecting = true

        try {
            mqttClient?.let {
                try { if (it.isConnected) it.disconnect() } catch (e: Exception) { }
                try { it.close() } catch (e: Exception) { }
            }

            // A new client id is made on every call from the time plus a random number in
            // 1000..9999, and any previous client is disconnected and closed first.
            val clientId = "GarnorioApp_${System.currentTimeMillis()}_${(1000..9999).random()}"
            mqttClient = MqttClient(MQTT_BROKER, clientId, MemoryPersistence())

            // Automatic reconnect handles drops after a successful connect; a failure of the first
            // connect is retried by the handler below every 10 seconds instead.
            val options = MqttConnectOptions().apply {
                isCleanSession = false
                keepAliveInterval = MQTT_KEEPALIVE
                connectionTimeout = MQTT_CONNECTION_TIMEOUT
                isAutomaticReconnect = true
            }

            mqttClient?.setCallback(object : MqttCallbackExtended {
                override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                    Log.d(TAG, "MQTT connected, reconnect=$reconnect")
                    FileLogger.i("MqttService: Connected (reconnect=$reconnect)")
                    subscribeTopics()
                    // Subscriptions are renewed on every connect, including Paho's automatic
                    // reconnects, because subscribeTopics runs here each time.
                    isConnecting = false
                }

                override fun connectionLost(cause: Throwable?) {
                    Log.w(TAG, "MQTT connection lost", cause)
                    FileLogger.w("MqttService: Connection LOST - ${cause?.message}")
                    isConnecting = false
                }

                // Runs on Paho's callback thread; empty or missing payloads are dropped before
                // parsing.
                override fun messageArrived(topic: String?, message: MqttMessage?) {
                    val payload = message?.payload?.toString(Charsets.UTF_8) ?: ""
                    Log.d(TAG, "Message arrived: topic=$topic, payload=$payload")
                    FileLogger.i("MqttService: Message arrived topic=$topic")
                    if (payload.isNotEmpty()) {
                        handleMessage(topic, payload)
                    }
                }

                override fun deliveryComplete(token: IMqttDeliveryToken?) {}
            })

            // Connect on a background thread
            Thread {
                // connect blocks for up to the connection timeout, so it runs off the main thread;
                // a failure schedules connectMqtt again on the main looper after 10000 ms.
                try {
                    Log.d(TAG, "MQTT connecting to $MQTT_BROKER...")
                    FileLogger.i("MqttService: Connecting to $MQTT_BROKER")
                    mqttClient?.connect(options)
                } catch (e: Exception) {
                    Log.e(TAG, "MQTT connect failed", e)
                    FileLogger.e("MqttService: Connect FAILED - ${e.message}")
                    isConnecting = false
                    // 连接中服务已停止（disconnectMqtt 已清空 mqttClient）时不再排重连
                    if (mqttClient != null) handler.postDelayed({ connectMqtt() }, 10000)
                }
            }.start()

        } catch (e: Exception) {
            Log.e(TAG, "MQTT connect exception", e)
            FileLogger.e("MqttService: Connect exception - ${e.message}")
            isConnecting = false
        }
    }

    /**
     * Closing the client and clearing the field also stops the failed-connect retry, which checks
     * the field before it posts another attempt.
     */
    private fun disconnectMqtt() {
        try {
            mqttClient?.let {
                if (it.isConnected) it.disconnect()
                it.close()
            }
        } catch (e: Exception) {
            Log.e(TAG, "MQTT disconnect exception", e)
        }
        mqttClient = null
        isConnecting = false
    }

    private fun subscribeTopics() {
        // Without a hotel id no topic is subscribed, not even the global one.
        val hotelId = this.hotelId ?: return
        val topics = mutableListOf<String>()

        topics.add("xiyiji/hotel/$hotelId/message")

        // Example: hotelId 7 and role "E-W" give five topics, xiyiji/hotel/7/message,
        // xiyiji/hotel/7/1/message, xiyiji/hotel/7/5/message, xiyiji/hotel/message and
        // xiyiji/hotel/7/specify/message; any other role gets only the first, fourth and fifth.
        val roleStatus = when (role) {
            "E-W" -> 1; "E-M" -> 3; "E-F" -> 2; else -> null
        }
        if (roleStatus != null) {
            topics.add("xiyiji/hotel/$hotelId/$roleStatus/message")
        }
        if (role in listOf("E-W", "E-F", "E-M")) {
            topics.add("xiyiji/hotel/$hotelId/5/message")
        }
        topics.add("xiyiji/hotel/message")
        topics.add("xiyiji/hotel/$hotelId/specify/message")

        // Subscribing blocks, so it runs on its own thread; a failed topic is logged and the loop
        // goes on to the next.
        Thread {
            for (topic in topics) {
                try {
                    mqttClient?.subscribe(topic, MQTT_QOS)
                    Log.d(TAG, "Subscribed: $topic")
                    FileLogger.i("MqttService: Subscribed $topic")
                } catch (e: Exception) {
                    Log.e(TAG, "Subscribe failed: $topic", e)
                    FileLogger.e("MqttService: Subscribe failed $topic - ${e.message}")
                }
            }
        }.start()
    }

    // ==================== Message Handling ====================

    private fun handleMessage(topic: String?, payload: String) {
        Log.d(TAG, "handleMessage: topic=$topic, payload=$payload")
        // All handling runs on the main thread, which keeps notifications, speech and the
        // pending-message flush on one thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { handleMessageInternal(topic, payload) }
        } else {
            handleMessageInternal(topic, payload)
        }
    }

    private fun handleMessageInternal(topic: String?, payload: String) {
        try {
            // Malformed JSON, a non-object payload or a field of the wrong type throws here or
            // below and ends in the catch, which only logs the error.
            val json = Gson().fromJson(payload, JsonObject::class.java)
            val action = json.get("action")?.asString ?: ""
            val orderId = json.get("orderId")?.asLong
            val orderNo = json.get("orderNo")?.asString
            val msg = json.get("message")?.asString
            val msgStaffId = json.get("staffId")?.asLong
            val isSpecifyTopic = topic?.endsWith("/specify/message") == true
            // On the specify topic a message counts only if it names this staff member: staffId 12
            // is ignored when the local id is 15, and a message without staffId is always ignored,
            // as is any message when the local staffId is null.
            if (isSpecifyTopic && (msgStaffId == null || msgStaffId != staffId)) {
                Log.d(TAG, "specify_notify: staffId mismatch msg=$msgStaffId local=$staffId, ignored")
                FileLogger.i("MqttService: specify_notify ignored staffId=$msgStaffId")
                return
            }
            Log.d(TAG, "handleMessageInternal: action=$action, msg=$msg, orderId=$orderId, orderNo=$orderNo, topic=$topic")
            FileLogger.i("MqttService: action=$action msg=$msg")

            // A missing action becomes the empty string and falls into the else branch. Only
            // new_grab_order and specify_notify post a notification; the other known actions only
            // speak and refresh, or just refresh.
            when (action) {
                "new_grab_order" -> {
                    showNotification("新待抢订单", msg ?: "您有新的待抢订单，请及时处理", orderId, "new_grab_order")
                    speak(msg ?: "您有新的待抢订单")
                    orderEventManager.emit(OrderEvent.RefreshGrabOrders)
                    FileLogger.i("MqttService: Emitted RefreshGrabOrders")
                }
                "grab_cancelled" -> {
                    orderEventManager.emit(OrderEvent.RefreshGrabOrders)
                    FileLogger.i("MqttService: grab_cancelled -> RefreshGrabOrders")
                }
                "grab_claimed" -> {
                    speak(msg ?: "有人抢单成功")
                    orderEventManager.emit(OrderEvent.RefreshGrabOrders)
                    FileLogger.i("MqttService: grab_claimed -> RefreshGrabOrders")
                }
                "grab_completed" -> {
                    speak(msg ?: "有人完成取衣")
                    orderEventManager.emit(OrderEvent.RefreshMyOrders)
                    FileLogger.i("MqttService: grab_completed -> RefreshMyOrders")
                }
                "specify_notify" -> {
                    // Uses the message text as both title and body, with fixed text for each when
                    // the payload has none.
                    showNotification(msg ?: "任务通知", msg ?: "您有一个订单需要处理", orderId, "specify_notify")
                    speak(msg ?: "您有一个订单需要处理")
                    orderEventManager.emit(OrderEvent.RefreshMyOrders)
                    FileLogger.i("MqttService: specify_notify -> RefreshMyOrders")
                }
                else -> {
                    Log.w(TAG, "Unknown action: $action")
                    FileLogger.w("MqttService: Unknown action=$action")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Parse message error", e)
            FileLogger.e("MqttService: Parse message error - ${e.message}")
        }
    }
}
