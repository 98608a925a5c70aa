// Stand-in for the Mintegral (Mbridge) SDK's internal report event (l under its shrunk name), built with
// its nested builder b_2: new l_2.b_2(unitId).a() gives an event for that ad unit.
package com.mbridge.msdk.foundation.same.report;

public class l_2 {
    private final String unitId;

    private l_2(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public String toString() {
        return "l_2{unitId=" + unitId + "}";
    }

    public static class b_2 {
        private final String unitId;

        public b_2(String unitId) {
            this.unitId = unitId;
        }

        public l_2 a() {
            return new l_2(unitId);
        }
    }
}
