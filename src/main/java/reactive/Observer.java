package reactive;

/** Receives what an Observable of T hands out. */
public interface Observer<T>
{
}
