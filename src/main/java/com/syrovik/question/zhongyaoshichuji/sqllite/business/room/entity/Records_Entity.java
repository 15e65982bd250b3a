/*
 * Maps the Room table Records, which has the same columns as PBRecords plus isRight. The boxed id
 * stays null until Room generates it on insert, and string columns start empty.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "Records")
public class Records_Entity {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public Long userId;
    public Long questionId;
    public int qsType;
    public String userAnswer="";
    public int isRight;
    public int studyType;
    public String itemCode="";
    public String typeCode="";
    public String rawAddTime="";
    public String mkFlag = "";//标签的mkFlag
}
