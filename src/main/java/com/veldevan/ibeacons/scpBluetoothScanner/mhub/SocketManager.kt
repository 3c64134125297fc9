/*
 * SocketManager keeps a single TCP connection to a server whose host and port come from
 * iBFPrefUtil, with the companion's values as defaults. open() builds the socket on a GlobalScope
 * coroutine and starts two threads through initRunnables. After their first run, the two runnables
 * repost themselves on handler: the state check every five minutes and the client loop every two
 * seconds. send() only puts bytes in queueTx, which the onRun loop writes out; bytes read back go
 * into queueRx, and the state runnable drains them into onSocketWriteResponse. Errors go through
 * onCooldown, which closes everything and, while a connection is still required, starts a
 * ten-second timer whose onFinish calls open() again.
 */
package com.veldevan.ibeacons.scpBluetoothScanner.mhub

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import com.veldevan.ibeacons.util.NetworkUtil
import com.veldevan.ibeacons.util.iBFPrefUtil
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.Socket
import java.net.SocketException
import java.net.UnknownHostException
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * Keeps one TCP connection to the mProfiler server. Outgoing data and server replies pass through two
 * queues, and two runnables keep the link alive by rescheduling themselves on handler.
 */
class SocketManager(private val socketConnectionChanges: SocketConnectionChangesContract, val handler: Handler, val context: Context) {

    /** The mProfiler server: iBFPrefUtil's setting, the written address when it is not set. */
    private val SERVER = iBFPrefUtil.getInstance(context).getMProfilerServer(DEFAULT_SERVER)
    /**
     * Like SERVER, this is read once when the object is built, so a later change to the stored
     * setting only takes effect in a new SocketManager.
     */
    private val PORT = iBFPrefUtil.getInstance(context).getMProfilerPort(DEFAULT_PORT)
    /**
     * Threads are created in initRunnables and nulled in close(). Each runnable's first run
     * happens on its thread; every later run happens on handler's thread through postDelayed.
     */
    private var clientThread: Thread? = null
    private var socketStateChangesThread: Thread? = null
    /**
     * onRun checks clientMutex.isLocked before launching, so at most one read/write loop coroutine
     * holds it at a time.
     */
    private val clientMutex = Mutex()
    /**
     * Serializes the state-check coroutines launched every five minutes, so a slow check and the
     * next one never overlap.
     */
    private val socketStateMutex = Mutex()
    /**
     * socket, input and output are set together in open() and cleared together in close().
     */
    private var socket: Socket? = null
    private var input: InputStream? = null
    private var output: OutputStream? = null
    /** When network connection is lost and the coolDownTimer of 10sec already starts we don't need another one running */
    private var isCoolDownTimerRunning = false
    /** When we know the client requires a connection */
    private var socketConnectionRequired = false
    /** Whether the runnables that check the state of the socket (opened/not) have been started */
    private var runnableInitialized = false
    /**
     * Holds SERVER from the moment a socket is built until close() clears it. open() refuses to
     * build another socket while SERVER is listed, and the state runnable only calls open() when
     * the list is empty.
     */
    private var openedSockets = ArrayList<String>()
    /**
     * Set by open()'s coroutine while it creates the socket and reset on every exit path, so an
     * open() launched meanwhile does nothing.
     */
    private var socketLocked = false
    /**
     * True only when a socket exists and reports itself connected. Reading it can call close()
     * when a socket exists but is not connected.
     */
    val isConnected: Boolean
        get() {
            var isConnected = false
            if (socket != null) {
                if (socket!!.isConnected)
                {
                    isConnected = true
                } else {
                    close()
                }
            }
            return isConnected
        }


    /**
     * Each entry is whatever bytes one read found available, not a framed message. Both queues are
     * concurrent because they are filled and emptied from different threads and coroutines.
     */
    private var queueRx: Queue<ByteArray> = ConcurrentLinkedQueue()
    /**
     * Each entry is written with one write call, in the order send() received it.
     */
    private var queueTx: Queue<ByteArray> = ConcurrentLinkedQueue()

    /**
     * Updated whenever any bytes arrive. It is reset at construction and on close, so each new
     * connection gets the full five minutes before socketNotResponding reports it.
     */
    private var lastAcknowledgementReceivedFromMProfiler = System.currentTimeMillis()
    /**
     * Counts 10000 ms in 1000 ms ticks. The running flag is set from onTick, not at start(), and
     * cleared on finish or cancel.
     */
    private var coolDownTimer = object : CountDownTimer(10000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            if (!isCoolDownTimerRunning) {
                isCoolDownTimerRunning = true
            }
        }

        override fun onFinish() {
            Timber.i("Cool-down timer ended!")
            isCoolDownTimerRunning = false
            if (socketConnectionRequired) {
                open()
            }
        }
    }

    companion object{
        private const val DEFAULT_SERVER = "203.0.113.10"
        private const val DEFAULT_PORT = 52767
        /**
         * 300000 ms: both the state runnable's period and the silence limit used by
         * socketNotResponding.
         */
        private val FIVE_MINUTE_THRESHOLD = TimeUnit.MINUTES.toMillis(5)
        /**
         * 2000 ms: the client runnable's repost period.
         */
        private val TWO_SECONDS_THRESHOLD = TimeUnit.SECONDS.toMillis(2)
    }

    fun open() {
        if (!socketConnectionChanges.isMHubConnected()) {
            Timber.i("Skipping socket opening - no mhub connected...")
            return
        }
        Timber.i("open(). Currently opened sockets: " + openedSockets.size)
        // Set before the network check, so a failed attempt still lets onCooldown and
        // coolDownTimer retry later.
        socketConnectionRequired = true
        if (!NetworkUtil.isOnline(context)) {
            // If network connection is not available, abort the socket opening process
            Timber.i("Trying to open socket while network connection is lost")
            socketConnectionChanges.onSocketConnectionFailed()
            socketLocked = false
            return
        }
        // The threads start before the socket exists. The client runnable only enters onRun once
        // socket and both streams are set.
        initRunnables()

        // Prevent unnecessary opening of sockets
        if (isConnected && openedSockets.isNotEmpty()) {
            Timber.i("Socket already connected. No need to open a new one..")
            socketConnectionChanges.onSocketConnected()
            socketLocked = false
            return
        }
        // InetAddress.getByName and the Socket constructor block during lookup and connect, so
        // this work runs off the caller's thread.
        GlobalScope.launch {
            if (!socketLocked) {
                try {
                    if (!openedSockets.contains(SERVER)) {
                        socketLocked = true
                        // Save the new Socket
                        val serverAddress = InetAddress.getByName(SERVER)
                        socket = Socket(serverAddress, PORT)
                        // Added only after the constructor returns, so a failed connect leaves
                        // openedSockets unchanged and a retry is allowed.
                        openedSockets.add(SERVER)
                        Timber.i("Opening socket: " + SERVER + ":" + PORT + " Socket state: " + isConnected + ". Currently opened sockets: " + openedSockets.size)
                        socket?.run {
                            // Get the input and output streams
                            input = getInputStream()
                            output = getOutputStream()
                            // Inside run the receiver is the Socket, so this is
                            // Socket.isConnected, not the class property.
                            if (isConnected) {
                                socketConnectionChanges.onSocketConnected()
                            } else {
                                openedSockets.remove(SERVER)
                                socketConnectionChanges.onSocketDisconnected()
                            }
                        }
                        socketLocked = false
                    } else {
                        Timber.i("Want to open socket, that is already opened. Did you forget to clean openedSockets list?")
                    }
                } catch (e: UnknownHostException) {
                    e.printStackTrace()
                    socketLocked = false
                    socketConnectionChanges.onSocketConnectionFailed()
                } catch (e: IOException) {
                    e.printStackTrace()
                    socketLocked = false
                    socketConnectionChanges.onSocketConnectionFailed()
                }
            }
        }
    }

    /**
     * Data waits until the client loop finds the socket connected and the network online. close()
     * discards anything still queued.
     */
    fun send(data: ByteArray) {
        queueTx.add(data)
    }

    /**
     * The flag is cleared first, so neither onCooldown nor the timer's onFinish reopens the
     * connection.
     */
    fun closeConnection() {
        socketConnectionRequired = false
        close()
    }

    private fun close() {
        try {
            // All teardown depends on this check; with no connected socket the call has no effect.
            if (isConnected) {
                openedSockets.clear()
                queueRx.clear()
                queueTx.clear()
                coolDownTimer.cancel()
                isCoolDownTimerRunning = false
                if (input != null) {
                    input?.close()
                }
                if (output != null) {
                    output?.close()
                }
                if (socket != null) {
                    socket?.close()
                }
                socket = null
                input = null
                output = null
                lastAcknowledgementReceivedFromMProfiler = System.currentTimeMillis()
                // Removing queued callbacks stops the reposting. Setting runnableInitialized to
                // false also makes any run already in progress skip its repost, and nulled threads
                // let the next initRunnables create fresh ones.
                handler.removeCallbacks(socketStateChangesRunnable)
                handler.removeCallbacks(clientThreadRunnable)
                socketStateChangesThread?.interrupt()
                socketStateChangesThread = null
                clientThread?.interrupt()
                clientThread = null
                runnableInitialized = false
                Timber.i("Closing socket. Socket : " + isConnected + ". Currently opened sockets: " + openedSockets.size)
                socketConnectionChanges.onSocketDisconnected()
            }
        } finally {
        }
    }

    /**
     * Stops only the retry timer; the socket and the runnables are left as they are.
     */
    fun clear() {
        coolDownTimer.cancel()
        isCoolDownTimerRunning = false
    }

    /**
     * Function that is called when the socket experienced a severe error, and needs to be put on a break, in order to avoid too much resources utilization
     */
    private fun onCooldown() {
        // close() already reports a disconnection when it tore down a connected socket, so the
        // listener may get onSocketDisconnected twice from one call.
        close()
        if (socketConnectionRequired) {
            coolDownTimer.start()
        }
        socketConnectionChanges.onSocketDisconnected()
    }

    /**
     * These runnables are in charge of maintaining the socket (creating clientThread if necessary, opening socket whenever there's a connection with the required MHub())
     */
    private fun initRunnables() {
        // A Thread can only be started once, so close() nulls them and fresh ones are built here.
        // The isAlive check and the catch guard against starting one twice.
        if (!runnableInitialized) {
            runnableInitialized = true
            if (clientThread == null) {
                clientThread = Thread(clientThreadRunnable)
            }
            if (socketStateChangesThread == null) {
                socketStateChangesThread = Thread(socketStateChangesRunnable)
            }
            if (clientThread != null && !clientThread!!.isAlive) {
                try {
                    clientThread!!.start()
                } catch (e: IllegalThreadStateException) {
                    Timber.e("Trying to start a client thread even tho it's already running..")
                }
            }
            if (socketStateChangesThread != null && !socketStateChangesThread!!.isAlive) {
                try {
                    socketStateChangesThread!!.start()
                } catch (e: IllegalThreadStateException) {
                    Timber.e("Trying to start a socket thread even tho it's already running..")
                }
            }
        }
    }

    /**
     * Function that is fetching a message from the queueRx in order to be read
     * @return ByteArray reply from the server (ex. ACK / ErrorCode)
     */
    private fun receiveServerAcks(): ByteArray? {
        // Returns the oldest chunk, or null when the queue is empty, which ends the drain loop in
        // the state runnable.
        var localRx : ByteArray? = null
        if (queueRx.size > 0) {
            localRx = queueRx.remove()
        }
        return localRx
    }

    private fun socketNotResponding(): Boolean {
        // Whole seconds, truncated: 301500 ms since the last ACK gives 301 > 300, so true; 300900
        // ms gives 300, so false.
        val diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastAcknowledgementReceivedFromMProfiler)
        Timber.i("Last ACK from server received: " + lastAcknowledgementReceivedFromMProfiler + ". DiffInSeconds: " + diffInSeconds + " (Threshold:" + TimeUnit.MILLISECONDS.toSeconds(FIVE_MINUTE_THRESHOLD) + "s)")
        return diffInSeconds > TimeUnit.MILLISECONDS.toSeconds(FIVE_MINUTE_THRESHOLD)
    }

    private val socketStateChangesRunnable = object : Runnable {
        override fun run() {
            val isBluetoothAdapterAvailable = BluetoothAdapter.getDefaultAdapter() != null
            val bluetoothEnabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
            // If Bluetooth is missing or off, the runnable does not repost itself, so the
            // five-minute checks stop.
            if (isBluetoothAdapterAvailable && bluetoothEnabled && runnableInitialized) {
                GlobalScope.launch {
                    socketStateMutex.withLock {
                        if (NetworkUtil.isOnline(context)) {
                            // Connected: drain replies and check for silence. Not connected and
                            // nothing listed in openedSockets: reconnect. Otherwise another open
                            // is assumed to be in progress.
                            if (isConnected) {
                                // Receive data & ACKs from pMP
                                var receiveServerAcks = receiveServerAcks()
                                while (receiveServerAcks != null) {
                                    // Chunks reach the listener in the order they were read.
                                    socketConnectionChanges.onSocketWriteResponse(receiveServerAcks)
                                    receiveServerAcks = receiveServerAcks()
                                }
                                // If we haven't received any ACK for 5 minutes, the socket is considered frozen and gets closed
                                if (socketNotResponding()) {
                                    Timber.i("Haven't received ACK from Server side for more than 5 minutes - manually close the socket!")
                                    close()
                                }
                            } else if (openedSockets.isEmpty()) {
                                open()
                            } else {
                                Timber.i("Not opening another socket. There's at least one socket opened. Use that!")
                            }
                        } else {
                            // If network connectivity is lost, we are sure the socket connection is lost
                            Timber.i("Trying to open socket. No network connection - abort!")
                            close()
                        }
                    }
                }
                // Scheduled right after the launch, without waiting for the coroutine to finish.
                handler.postDelayed(this, FIVE_MINUTE_THRESHOLD)
            } else {
                Timber.i("Socket: Bluetooth adapter is not available / enabled")
            }
        }
    }

    /**
     * One single client thread will run throughout the whole app
     */
    private val clientThreadRunnable = object : Runnable {
        override fun run() {
            val bluetoothEnabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
            if (runnableInitialized && bluetoothEnabled) {
                // The loop is only tried with an open socket and both streams; otherwise the else
                // branch closes and arms the cooldown.
                if (socket != null && !socket!!.isClosed && input != null && output != null) {
                    try {
                        // onRun returns as soon as it launches, so these catches only see
                        // exceptions thrown before the launch. Errors inside the loop are handled
                        // in onRun.
                        onRun()
                    } catch (e: UnknownHostException) {
                        e.printStackTrace()
                        Timber.i("Socket Exception Error 0: " + e.message)
                        Thread.currentThread().interrupt()
                        onCooldown()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                        Timber.i("Socket Exception Error 0: " + e.message)
                        Thread.currentThread().interrupt()
                        onCooldown()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Timber.i("Socket Exception Error 1: " + e.message)
                        Thread.currentThread().interrupt()
                        onCooldown()
                    } catch (e: NullPointerException) {
                        Timber.i("Socket Exception Error 2: " + e.message)
                        Thread.currentThread().interrupt()
                        onCooldown()
                    }
                } else {
                    // We want to avoid notifying the user every 2 seconds
                    if (!isCoolDownTimerRunning) {
                        Timber.i("Socket, input or output is not init yet")
                        close()
                        if (socketConnectionRequired) {
                            coolDownTimer.start()
                        }
                    }
                }
                // Rerun every two seconds; while a loop still holds clientMutex, onRun returns at
                // once.
                handler.postDelayed(this, TWO_SECONDS_THRESHOLD.toLong())
            }
        }

        // Each call launches a coroutine only while clientMutex is free, so only one read/write loop
        // runs at a time. Thread.currentThread() there is a coroutine worker, not clientThread.
        // Exceptions thrown in the loop are handled by the catches below, not by those in run().
        private fun onRun() {
            if (clientMutex.isLocked) return
            GlobalScope.launch {
                clientMutex.withLock {
                    try {
                        // Polls continuously, with no pause between passes, until its worker
                        // thread is interrupted or an exception leaves the loop.
                        while (!Thread.currentThread().isInterrupted) {
                            if (NetworkUtil.isOnline(context)) {
                                // Check for server replies (ACKs / ErrorCodes)
                                val bytesAvailable  = input?.available() ?: 0
                                if (bytesAvailable > 0) {
                                    val buffRx = ByteArray(bytesAvailable)
                                    input?.read(buffRx)
                                    queueRx.add(buffRx)
                                    // Any incoming bytes count as an acknowledgement for
                                    // socketNotResponding.
                                    lastAcknowledgementReceivedFromMProfiler = System.currentTimeMillis()
                                    Timber.i("Received ACK from server: $bytesAvailable")
                                }
                                // Check if there's data to be sent - if so, send it
                                if (output != null) {
                                    if (!queueTx.isEmpty()) {
                                        do {
                                            // Re-checked before each item, so if the connection or
                                            // the network drops mid-batch, the rest stays queued.
                                            if (socket?.isConnected == true && NetworkUtil.isOnline(context) && queueTx.peek() != null) {
                                                Timber.i("Bytes sent to server: " + queueTx.peek()?.size)
                                                // Removed only here, after peek showed an item, so a
                                                // failed write loses at most the item being written.
                                                output?.write(queueTx.remove())
                                            } else {
                                                Timber.i("We have data to send, but socket has been closed / network has been lost")
                                                // The rest stays queued for the next pass.
                                                break
                                            }
                                        } while (queueTx.size > 0)
                                        // Flushed once after the loop.
                                        output?.flush()
                                    }
                                }
                            } // Else - no network connectivity - abort
                        }
                    } catch (e: SocketException) {
                        Timber.i("Socket SocketException: " + e.message)
                        // This runs on the coroutine, so onCooldown closes the socket and arms the
                        // timer from outside clientThread.
                        onCooldown()
                    } catch (e: IOException) {
                        Timber.i("Socket IOException: " + e.message)
                        onCooldown()
                    }
                }
            }

        }
    }
}
