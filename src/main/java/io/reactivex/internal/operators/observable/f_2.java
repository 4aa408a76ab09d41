/*
 * A mapping stage: subscribing wraps the downstream observer in a MapObserver and subscribes it to
 * the source. Items then flow from the source through the mapper to downstream, on whatever thread
 * the source emits on. The done flag lets the stage terminate once; after a mapper failure, later
 * items, errors and completions from the source are dropped.
 */
package io.reactivex.internal.operators.observable;

import app.disposable.Disposable;
import app.reactive.ItemObserver;
import app.single.Single;

import functional.Mapper;

/**
 * "map": passes each value of the source through the mapper. An exception from the mapper, or a
 * null result, ends the chain with onError.
 */
public final class f_2<T, R> extends Single<R> {
    public final Single<T> source;
    public final Mapper<? super T, ? extends R> mapper;

    public f_2(Single<T> source, Mapper<? super T, ? extends R> mapper) {
        io.reactivex.internal.util.a_2.d(source, "source is null");
        io.reactivex.internal.util.a_2.d(mapper, "mapper is null");
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(ItemObserver<? super R> observer) {
        source.c(new MapObserver<T, R>(observer, mapper));
    }

    static final class MapObserver<T, R> implements ItemObserver<T> {
        final ItemObserver<? super R> downstream;
        final Mapper<? super T, ? extends R> mapper;
        Disposable upstream;
        boolean done;

        MapObserver(ItemObserver<? super R> downstream, Mapper<? super T, ? extends R> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            // The upstream disposable is handed straight down, so a downstream dispose reaches the
            // source directly.
            downstream.onSubscribe(d);
        }

        @Override
        public void onNext(T item) {
            if (done) {
                return;
            }
            R result;
            try {
                result = mapper.apply(item);
                io.reactivex.internal.util.a_2.d(result, "The mapper function returned a null value.");
            } catch (Throwable e) {
                // done is set before disposing and signalling, so anything the source still emits
                // afterwards is ignored.
                done = true;
                upstream.dispose();
                downstream.onError(e);
                return;
            }
            // Kept outside the try, so an exception from downstream.onNext is not turned into
            // onError here.
            downstream.onNext(result);
        }

        @Override
        public void onError(Throwable error) {
            if (done) {
                return;
            }
            done = true;
            downstream.onError(error);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }
    }
}
