/*
 * Chooses the first step of the add flow for either a client or a house.
 */
package com.dalmevio.beaver.util;

import com.dalmevio.beaver.vo.AddClientFirstStep;
import com.dalmevio.beaver.vo.AddFirstStepEntity;
import com.dalmevio.beaver.vo.AddHouseFirstStep;
import com.dalmevio.beaver.vo.IAddFirstStep;

import org.holoeverywhere.app.Activity;

public class ClientOrHouseHelper {

    public static IAddFirstStep getAddFirstStep(AddFirstStepEntity addFirstStepEntity,String target, String id,String taskid, IAddFirstStep.ValidateBackListener validateBackListener, Activity context){
        // Only the exact string "client" yields the client step. Any other target, including null,
        // yields the house step, which alone also receives taskid.
        return "client".equals(target) ? new AddClientFirstStep(addFirstStepEntity,validateBackListener,context,id) : new AddHouseFirstStep(addFirstStepEntity,validateBackListener,context,id,taskid);
    }
}
