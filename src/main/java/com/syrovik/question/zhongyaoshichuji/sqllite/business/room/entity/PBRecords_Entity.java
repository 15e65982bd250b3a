/*
 * Maps the Room table PBRecords, with one row per user and question that holds the answer text,
 * the study type, two codes and a tag flag. String columns start empty rather than null.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "PBRecords")
public class PBRecords_Entity {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public Long userId;
    public Long questionId;
    public int qsType;
    public String userAnswer="";
    public int studyType;
    public String itemCode="";
    public String typeCode="";
    public String rawAddTime="";
    public String mkFlag = "";//标签的mkFlag
}
