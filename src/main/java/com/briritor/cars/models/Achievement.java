/*
 * DBFlow model for one achievement row: an integer id plus a reference to a Result, held only by
 * that Result's id.
 */
package com.briritor.cars.models;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

public class Achievement extends BaseModel{

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_RESULT_ID = "result_id";

    public int mId;

    ForeignKeyContainer<Result> mResult;
}
