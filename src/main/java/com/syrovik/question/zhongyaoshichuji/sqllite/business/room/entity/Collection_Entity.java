/*
 * Maps the Room table Collection, where each row ties a user to a question along with an item
 * code, a question type and an add time stored as text.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "Collection")
public class Collection_Entity {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public Long userId;
    public Long questionId;
    public String rawAddTime;
    public String itemCode;//考目code值
    public int qsType;//题类型
}
