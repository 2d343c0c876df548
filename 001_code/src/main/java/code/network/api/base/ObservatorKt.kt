package code.network.api.base

import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * All async calls share these 8 threads. Extra subscriptions wait in the pool's unbounded queue.
 */
private val executor: Executor = Executors.newFixedThreadPool(8)

private val gson = Gson()

// materialize/dematerialize keeps an error from overtaking items still queued for the main thread
fun <T : Any> Observable<T>.applyAsyncSchedulers(): Observable<T> =
        this.subscribeOn(Schedulers.from(executor))
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize<T>()
