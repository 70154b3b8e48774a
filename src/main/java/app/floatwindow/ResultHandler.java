package app.floatwindow;

public class ResultHandler implements StateListener {
    private final EntryValidator checker;
    private final TaskSource<StateResult> emitter;

    public ResultHandler(EntryValidator checker, TaskSource<StateResult> emitter) {
        this.checker = checker;
        this.emitter = emitter;
    }

    @Override // app.floatwindow.StateListener
    public boolean onFailure(Exception exc) {
        this.emitter.trySetException(exc);
        return true;
    }

    @Override // app.floatwindow.StateListener
    public boolean onMessage(StateEntry entry) {
        if (!entry.isReady() || this.checker.isExpired(entry)) {
            return false;
        }
        this.emitter.setResult(StateResult.builder().setToken(entry.getToken()).setExpiry(entry.getExpiry()).setCreationTime(entry.getCreationTime()).build());
        return true;
    }
}
