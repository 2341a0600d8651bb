/*
 * Turns a JSON object into a CheckEvaluationModel by reading the able flag and, when present,
 * handing the nested "evaluation" object to EvaluationParser.
 */
package com.jalsatix.commnue.modules.buildings.parsers;

import com.caltevan.network.parsers.BaseAbstractParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.buildings.models.CheckEvaluationModel;
import com.jalsatix.commnue.modules.evaluations.parsers.EvaluationParser;

import org.json.JSONObject;

public class CheckEvaluationModelParser extends BaseAbstractParser<CheckEvaluationModel> {

    @Override
    public CheckEvaluationModel parseObject(JSONObject jObject, CheckEvaluationModel object) {
        CheckEvaluationModel item = null;
        if(jObject!=null){
            // Fills the caller's instance when one is given, otherwise a fresh model.
            item = object == null ? new CheckEvaluationModel() : object;

            item.setAbleToCreateBuildingEvaluation(JsonUtils.getBoolean(jObject,"able_to_create_building_evaluation"));

            // Without this key the evaluation is left as it was: null on a fresh model, or the
            // previous value on a reused one.
            if (jObject.has("evaluation")){
                EvaluationParser evaluationParser = new EvaluationParser();
                item.setEvaluation(evaluationParser.parseObject(JsonUtils.getJsonObject(jObject,"evaluation"),null));
            }
        }
        // Null whenever jObject is null, even if an object was passed in.
        return item;

    }
}
