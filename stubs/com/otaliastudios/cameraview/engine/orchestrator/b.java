// Declaration-only stand-in for the library-internal name com.otaliastudios.cameraview.engine.orchestrator.b (an orchestrator job), used by com.fennotro.data.MultiRoleHandler.
package com.otaliastudios.cameraview.engine.orchestrator;

public class b {
    public Object c;
    public boolean e;
    public Slot f;

    public static class Slot {
        public Object e;
    }
}
