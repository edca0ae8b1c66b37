/*
 * Checks that the registration screen fills its code spinners from the server for a signed-in user
 * with a rescue chosen: fire stations, institution types and equipment. Choosing a type then fills
 * the institution spinner and the department and duty spinners that go with it.
 */
package kr.co.beldatec.android.resource.cn.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;

import kr.co.beldatec.android.resource.cn.R;
import kr.co.beldatec.android.resource.cn.ServerTestBase;

public class RegistrationCodesTest extends ServerTestBase {

    @Test
    public void fireStationsThenTypesThenEquipmentAndAChosenTypeFillsItsDependents() throws Exception {
        signIn("user1", "user1234");
        chooseRescue("E2026000012");
        RegistrationActivity activity = launch(RegistrationActivity.class);
        Spinner fire = activity.findViewById(R.id.registration_fire_sp);
        Spinner types = activity.findViewById(R.id.registration_se_aff_sp);
        Spinner equipment = activity.findViewById(R.id.registration_eqpmn_sp);
        Spinner instt = activity.findViewById(R.id.registration_aff_sp);
        // Waiting for all nine equipment entries, "기타" last, means the loads are done; position 0
        // precedes the first type, so "의료" sits at position 1 of four.
        waitUntil(() -> equipment.getCount() == 9);
        assertEquals(3, fire.getCount());
        assertEquals("의료", types.getItemAtPosition(1));
        assertEquals(4, types.getCount());
        assertEquals("기타", equipment.getItemAtPosition(8));

        // Choosing 의료 must enable the institution spinner with 한국병원 as its only entry after
        // position 0, and fill department and duty with 응급실 and 응급처치.
        types.setSelection(1);
        waitUntil(() -> instt.getCount() == 2);
        assertTrue(instt.isEnabled());
        assertEquals("한국병원", instt.getItemAtPosition(1));
        assertEquals("응급실", ((Spinner) activity.findViewById(R.id.registration_dept_sp)).getItemAtPosition(1));
        assertEquals("응급처치", ((Spinner) activity.findViewById(R.id.registration_dty_sp)).getItemAtPosition(1));
    }
}
