package app.quasalio;

// The app's own base of the request results and the premium periods; the decompiled class also
// carried members of io.reactivex.Maybe and a firebase component container merged into it.
public abstract class QuasaLio {
}
