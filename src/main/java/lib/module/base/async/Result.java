package lib.module.base.async;

/** A value handed to a BlockingValue. */
public class Result<T> {
    public final T value;

    public Result(T value) {
        this.value = value;
    }
}
