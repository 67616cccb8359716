/*
 * Provides one process-wide event stream that any thread may post to; a subscriber receives only
 * events posted after it subscribes.
 */
package cn.meltalia.reader;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on RxJava. Plain posts reach observe(); posts with a code reach observeWithCode()
 * with the same code.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * toSerialized lets several threads post without their onNext calls overlapping on the
     * subject.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    /**
     * event must not be null, because RxJava 2 rejects null items.
     */
    public void post(Object event) {
        bus.onNext(event);
    }

    public void post(int code, Object event) {
        bus.onNext(new CodedEvent(code, event));
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public <T> Observable<T> observeWithCode(int code, Class<T> eventType) {
        // Example: post(1, statusEvent) reaches observeWithCode(1, StatusEvent.class), but is
        // dropped for code 2 or for ProgressEvent.class.
        return bus.ofType(CodedEvent.class)
                .filter(codedEvent -> codedEvent.code == code)
                .map(codedEvent -> codedEvent.event)
                .ofType(eventType);
    }

    private static class CodedEvent {
        final int code;
        final Object event;

        CodedEvent(int code, Object event) {
            this.code = code;
            this.event = event;
        }
    }
}
