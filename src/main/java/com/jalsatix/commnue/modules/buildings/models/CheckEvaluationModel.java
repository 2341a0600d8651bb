/*
 * Holds the answer to whether a building evaluation may be created, plus the evaluation returned
 * with it. CheckEvaluationModelParser fills both fields from a JSON response.
 */
package com.jalsatix.commnue.modules.buildings.models;

import com.jalsatix.commnue.modules.evaluations.models.Evaluation;

import java.io.Serializable;

/**
 * Serializable, so when an Evaluation is set it must itself be serializable for an instance of
 * this model to be serialized.
 */
public class CheckEvaluationModel implements Serializable {

    // 能否测评
    private boolean ableToCreateBuildingEvaluation;
    // 测评模型
    private Evaluation evaluation;

    public CheckEvaluationModel() {
    }


    public boolean isAbleToCreateBuildingEvaluation() {
        return ableToCreateBuildingEvaluation;
    }

    public void setAbleToCreateBuildingEvaluation(boolean ableToCreateBuildingEvaluation) {
        this.ableToCreateBuildingEvaluation = ableToCreateBuildingEvaluation;
    }

    public Evaluation getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;
    }
}
