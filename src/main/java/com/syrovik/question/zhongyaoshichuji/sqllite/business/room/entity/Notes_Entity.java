package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user's note on one question; itemCode is the chapter code. Add time is kept as a plain
 * string, like the other records.
 */
@Entity(tableName = "notes_table")
public class Notes_Entity {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public Long userId;
    public Long questionId;
    public String itemCode;
    public String note;
    public String rawAddTime;

    public Long getQuestionId() {
        return questionId;
    }

    public String getRawAddTime() {
        return rawAddTime;
    }
}
