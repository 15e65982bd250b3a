-- The question bank that the app ships as assets/databases/ycjzys.db (tools/aapt.sh builds the
-- file from this source): one exam with two subjects, their columns (special), chapter trees
-- (list; leaves have flag=1) and a small invented sample of questions. questionType 1 is single
-- choice, 2 and 3 multiple choice, 4 an essay; stems are stored in the encoded form the app
-- decodes (AESUtils_Utils.str_decode), answerJson holds the options.
CREATE TABLE app (id INTEGER PRIMARY KEY, appCode TEXT NOT NULL, updateTime TEXT NOT NULL);
CREATE TABLE kemu (id INTEGER PRIMARY KEY, typeCode TEXT NOT NULL, typeDesc TEXT NOT NULL, parentId TEXT, appCode TEXT);
CREATE TABLE special (id INTEGER PRIMARY KEY, typeId TEXT NOT NULL, typeCode TEXT NOT NULL, typeName TEXT NOT NULL, subjectNum INTEGER NOT NULL DEFAULT 0);
CREATE TABLE list (id INTEGER PRIMARY KEY, code TEXT NOT NULL, typeCode TEXT NOT NULL, title TEXT NOT NULL, parentId TEXT NOT NULL, typeId TEXT NOT NULL, flag INTEGER NOT NULL DEFAULT 0, subjectNum INTEGER NOT NULL DEFAULT 0);
CREATE TABLE listquestionrelation (id INTEGER PRIMARY KEY, questionId INTEGER NOT NULL, specialQuestionId TEXT, typeCode TEXT NOT NULL);
CREATE TABLE question (id INTEGER PRIMARY KEY, questionType INTEGER NOT NULL, question TEXT NOT NULL, answer TEXT, resolve TEXT, typeCode TEXT, answerJson TEXT);

INSERT INTO app VALUES (1, 'ycjzys', '2026-12-01 08:00:00');

INSERT INTO kemu VALUES (1, 'ycjzys', '初级中药师', '0', 'ycjzys');
INSERT INTO kemu VALUES (2, 'jczs', '基础知识', 'ycjzys', '');
INSERT INTO kemu VALUES (3, 'zyzs', '专业知识', 'ycjzys', '');

INSERT INTO special VALUES (1, 'jczs_zj', 'jczs', '章节练习', 20);
INSERT INTO special VALUES (2, 'jczs_ln', 'jczs', '历年真题', 5);
INSERT INTO special VALUES (3, 'zyzs_zj', 'zyzs', '章节练习', 5);

INSERT INTO list VALUES (1, 'jczs_1', 'jczs', '第一章 中药药性理论', 'jczs', 'jczs_zj', 0, 16);
INSERT INTO list VALUES (2, 'jczs_1_1', 'jczs', '第一节 四气五味', 'jczs_1', 'jczs_zj', 1, 12);
INSERT INTO list VALUES (3, 'jczs_1_2', 'jczs', '【考点】中药的配伍', 'jczs_1', 'jczs_zj', 1, 4);
INSERT INTO list VALUES (4, 'jczs_2', 'jczs', '第二章 方剂学', 'jczs', 'jczs_zj', 0, 4);
INSERT INTO list VALUES (5, 'jczs_2_1', 'jczs', '第一节 方剂的组成', 'jczs_2', 'jczs_zj', 1, 4);
INSERT INTO list VALUES (6, 'jczs_ln_2025', 'jczs', '2025年真题', 'jczs', 'jczs_ln', 1, 5);
INSERT INTO list VALUES (7, 'zyzs_1', 'zyzs', '第一章 中药鉴定', 'zyzs', 'zyzs_zj', 0, 5);
INSERT INTO list VALUES (8, 'zyzs_1_1', 'zyzs', '第一节 鉴定方法', 'zyzs_1', 'zyzs_zj', 1, 5);

INSERT INTO listquestionrelation VALUES (1, 1, 'jczs_1_1', 'jczs');
INSERT INTO listquestionrelation VALUES (2, 2, 'jczs_1_1', 'jczs');
INSERT INTO listquestionrelation VALUES (3, 3, 'jczs_1_1', 'jczs');
INSERT INTO listquestionrelation VALUES (4, 4, 'jczs_1_1', 'jczs');
INSERT INTO listquestionrelation VALUES (5, 5, 'jczs_1_1', 'jczs');
INSERT INTO listquestionrelation VALUES (6, 6, 'jczs_1_1', 'jczs');
INSERT INTO listquestionrelation VALUES (7, 7, 'jczs_1_1', 'jczs');
INSERT INTO listquestionrelation VALUES (8, 8, 'jczs_1_1', 'jczs');
INSERT INTO listquestionrelation VALUES (9, 9, 'jczs_1_1', 'jczs');
INSERT INTO listquestionrelation VALUES (10, 10, 'jczs_1_1', 'jczs');
INSERT INTO listquestionrelation VALUES (11, 11, 'jczs_1_1', 'jczs');
INSERT INTO listquestionrelation VALUES (12, 12, 'jczs_1_1', 'jczs');
INSERT INTO listquestionrelation VALUES (13, 13, 'jczs_1_2', 'jczs');
INSERT INTO listquestionrelation VALUES (14, 14, 'jczs_1_2', 'jczs');
INSERT INTO listquestionrelation VALUES (15, 15, 'jczs_1_2', 'jczs');
INSERT INTO listquestionrelation VALUES (16, 16, 'jczs_1_2', 'jczs');
INSERT INTO listquestionrelation VALUES (17, 17, 'jczs_2_1', 'jczs');
INSERT INTO listquestionrelation VALUES (18, 18, 'jczs_2_1', 'jczs');
INSERT INTO listquestionrelation VALUES (19, 19, 'jczs_2_1', 'jczs');
INSERT INTO listquestionrelation VALUES (20, 20, 'jczs_2_1', 'jczs');
INSERT INTO listquestionrelation VALUES (21, 21, 'jczs_ln_2025', 'jczs');
INSERT INTO listquestionrelation VALUES (22, 22, 'jczs_ln_2025', 'jczs');
INSERT INTO listquestionrelation VALUES (23, 23, 'jczs_ln_2025', 'jczs');
INSERT INTO listquestionrelation VALUES (24, 24, 'jczs_ln_2025', 'jczs');
INSERT INTO listquestionrelation VALUES (25, 25, 'jczs_ln_2025', 'jczs');
INSERT INTO listquestionrelation VALUES (26, 26, 'zyzs_1_1', 'zyzs');
INSERT INTO listquestionrelation VALUES (27, 27, 'zyzs_1_1', 'zyzs');
INSERT INTO listquestionrelation VALUES (28, 28, 'zyzs_1_1', 'zyzs');
INSERT INTO listquestionrelation VALUES (29, 29, 'zyzs_1_1', 'zyzs');
INSERT INTO listquestionrelation VALUES (30, 30, 'zyzs_1_1', 'zyzs');

INSERT INTO question VALUES (1, 1, 'EbVR7zJW3rDCGwtPSbUd8Kwzjg7FP+ZyCBiCl2yoJCUQiRtQ2+DRnH/cJjRj5N07', 'A', '四气即寒、热、温、凉四种药性。', 'jczs', '[{"itemDesc": "A", "answer": "寒热温凉"}, {"itemDesc": "B", "answer": "酸苦甘辛"}, {"itemDesc": "C", "answer": "升降浮沉"}, {"itemDesc": "D", "answer": "归经"}]');
INSERT INTO question VALUES (2, 1, 'vyCLRmtCBadsikwf55NGXbk+OoqtV7UqL1LbaYpBdSM4ARi04jofmuzWCQyPoEfT', 'A', '辛能散、能行。', 'jczs', '[{"itemDesc": "A", "answer": "发散、行气、活血"}, {"itemDesc": "B", "answer": "收敛固涩"}, {"itemDesc": "C", "answer": "补益和中"}, {"itemDesc": "D", "answer": "软坚散结"}]');
INSERT INTO question VALUES (3, 1, 'msNBduV8xG1NoWJPhAGLv4HkTBdmsKY+c16kDrZ61ELjSV8tqo0CMBO0hT60ue1N', 'C', '沉降药多主下行向内。', 'jczs', '[{"itemDesc": "A", "answer": "发表"}, {"itemDesc": "B", "answer": "升阳"}, {"itemDesc": "C", "answer": "清热泻下"}, {"itemDesc": "D", "answer": "涌吐"}]');
INSERT INTO question VALUES (4, 2, 'Zl0QtZsxFXjEai3J9w+Z7r3pxcCzPNcpKWPavpBj4LQ=', 'A,B,D', '寒属四气，不属五味。', 'jczs', '[{"itemDesc": "A", "answer": "酸"}, {"itemDesc": "B", "answer": "苦"}, {"itemDesc": "C", "answer": "寒"}, {"itemDesc": "D", "answer": "甘"}]');
INSERT INTO question VALUES (5, 1, 'G6/m2nEIMukcjIMU3uEpditLt9QFR41fWMwYxTl5XuQ=', 'A', '归经以脏腑经络理论为基础。', 'jczs', '[{"itemDesc": "A", "answer": "脏腑经络理论"}, {"itemDesc": "B", "answer": "五行学说"}, {"itemDesc": "C", "answer": "阴阳学说"}, {"itemDesc": "D", "answer": "气血津液学说"}]');
INSERT INTO question VALUES (6, 3, '+cmKj2SGU5GYnFicVZFnE0J3z3mzZbtPAxXrN446LT94ir4TpH5kNqztb0PgbS34', 'A,B,C', '', 'jczs', '[{"itemDesc": "A", "answer": "四气五味"}, {"itemDesc": "B", "answer": "炮制"}, {"itemDesc": "C", "answer": "配伍"}, {"itemDesc": "D", "answer": "产地"}]');
INSERT INTO question VALUES (7, 1, 'K1MT1QRm6Q2YXnCdi+HfXZGp8zlhk0bXCua5yQiWcrk=', 'D', '缓为甘味的作用。', 'jczs', '[{"itemDesc": "A", "answer": "泄"}, {"itemDesc": "B", "answer": "燥"}, {"itemDesc": "C", "answer": "坚"}, {"itemDesc": "D", "answer": "缓"}]');
INSERT INTO question VALUES (8, 1, '04Waswga52L1HkK/+BlaQqhfZ+WSycEOIDv7WUNIEl5a+kSKBlPUfNenIRvKJfEN', 'D', '颜色与毒性无关。', 'jczs', '[{"itemDesc": "A", "answer": "药物的偏性"}, {"itemDesc": "B", "answer": "药物对机体的损害"}, {"itemDesc": "C", "answer": "药物的毒性反应"}, {"itemDesc": "D", "answer": "药物的颜色"}]');
INSERT INTO question VALUES (9, 1, 'YeBwP/Amsi/jH89NYTGc6jQfOVvvtoxZtDGVrU109io=', 'A', '甘能补、能和、能缓。', 'jczs', '[{"itemDesc": "A", "answer": "补虚和中"}, {"itemDesc": "B", "answer": "收敛固涩"}, {"itemDesc": "C", "answer": "软坚散结"}, {"itemDesc": "D", "answer": "燥湿"}]');
INSERT INTO question VALUES (10, 1, 'tl7eOfsfEoDUkrMWX6LtMPqEiNYeBL8ybFRXRYKNL4U=', 'A', '咸能下、能软。', 'jczs', '[{"itemDesc": "A", "answer": "软坚散结、泻下"}, {"itemDesc": "B", "answer": "发散"}, {"itemDesc": "C", "answer": "收涩"}, {"itemDesc": "D", "answer": "和中"}]');
INSERT INTO question VALUES (11, 2, 'D9FmO0nlYtk4ewxoE/szMXLcVYCMYpmEkNG5zh8Xh8U=', 'A,B', '温里散寒、补火助阳为温热药的作用。', 'jczs', '[{"itemDesc": "A", "answer": "清热泻火"}, {"itemDesc": "B", "answer": "凉血解毒"}, {"itemDesc": "C", "answer": "温里散寒"}, {"itemDesc": "D", "answer": "补火助阳"}]');
INSERT INTO question VALUES (12, 4, 'B4WK7nshI4g9KfA/VErXY1X6FAeW3Q9bcLeFsMKS+Rk=', '四气指药物寒热温凉四种不同的药性，反映药物对人体阴阳盛衰、寒热变化的作用倾向。', '寒凉药多清热，温热药多散寒。', 'jczs', '[]');
INSERT INTO question VALUES (13, 1, 'Eai6LyQNelXnySpbrEUZpmKcsofbUn8zu27esKLMsrDDJ7sQgqVOwrfz4bVAk+YFvlqcrkuu8KP7qsaXJ4ZsXQ7bAzfptE10aYCkMjsUnCo=', 'B', '相使为以一药为主、另一药为辅。', 'jczs', '[{"itemDesc": "A", "answer": "相须"}, {"itemDesc": "B", "answer": "相使"}, {"itemDesc": "C", "answer": "相畏"}, {"itemDesc": "D", "answer": "相反"}]');
INSERT INTO question VALUES (14, 1, 'KM3O9DoZoxW/nrMUtiDElZLer45chwIDcq24gR+2ug8=', 'A', '', 'jczs', '[{"itemDesc": "A", "answer": "甘草反甘遂"}, {"itemDesc": "B", "answer": "人参畏五灵脂"}, {"itemDesc": "C", "answer": "丁香畏郁金"}, {"itemDesc": "D", "answer": "硫黄畏朴硝"}]');
INSERT INTO question VALUES (15, 2, 'WkeTi23QsssH4XO3m7qTtULlCZUSLd7KzQ9sW9oxoSo=', 'A,B', '相须、相使是增效的配伍。', 'jczs', '[{"itemDesc": "A", "answer": "十八反"}, {"itemDesc": "B", "answer": "十九畏"}, {"itemDesc": "C", "answer": "相须"}, {"itemDesc": "D", "answer": "相使"}]');
INSERT INTO question VALUES (16, 4, 'JFmSGOGPmTEkN+0rHJTfC6dKHvQirNyhxPLw9y4BmsggtgNdQyHRnD3tIZL2jhzI', '相杀与相畏是同一配伍关系的两种提法，前者从能减毒的药物说，后者从被减毒的药物说。', '', 'jczs', '[]');
INSERT INTO question VALUES (17, 1, 'r23PX6A1n6ICOnCuE4w+7ta3rAqSMKBPAQqvP/+gOszZ7Hq4oUHsYR1q5RFakqON+cKLbGb3as4M7gcqAjHtUA==', 'A', '君药是方中不可缺少的药物。', 'jczs', '[{"itemDesc": "A", "answer": "君药"}, {"itemDesc": "B", "answer": "臣药"}, {"itemDesc": "C", "answer": "佐药"}, {"itemDesc": "D", "answer": "使药"}]');
INSERT INTO question VALUES (18, 1, 'vmMHrNdRnyrgMmtMhDoq8t/svOrqcNm0c+BXXu9ypIQ=', 'A', '', 'jczs', '[{"itemDesc": "A", "answer": "麻黄"}, {"itemDesc": "B", "answer": "桂枝"}, {"itemDesc": "C", "answer": "杏仁"}, {"itemDesc": "D", "answer": "甘草"}]');
INSERT INTO question VALUES (19, 2, 'AABEklfvfy7qrwj3d8heuDkLYN29dsAZUJ7jqyYz0Jo=', 'A,B,D', '四君子汤为补益剂。', 'jczs', '[{"itemDesc": "A", "answer": "麻黄汤"}, {"itemDesc": "B", "answer": "桂枝汤"}, {"itemDesc": "C", "answer": "四君子汤"}, {"itemDesc": "D", "answer": "银翘散"}]');
INSERT INTO question VALUES (20, 1, 'PmStdeywkiSk6u9Extn1DURdjEKOUMhrXQ/7fYphgyg=', 'A', '', 'jczs', '[{"itemDesc": "A", "answer": "益气健脾"}, {"itemDesc": "B", "answer": "补血调血"}, {"itemDesc": "C", "answer": "滋阴补肾"}, {"itemDesc": "D", "answer": "温阳散寒"}]');
INSERT INTO question VALUES (21, 1, 'UtgsGM7mBPFec3Z743RS6jwZQZYFRhtdh+Bez9VIvZ4=', 'A', '', 'jczs', '[{"itemDesc": "A", "answer": "清热燥湿、泻火解毒"}, {"itemDesc": "B", "answer": "补气升阳"}, {"itemDesc": "C", "answer": "活血化瘀"}, {"itemDesc": "D", "answer": "养心安神"}]');
INSERT INTO question VALUES (22, 1, 'gzMpd4MHj2o/JxjSlYLc5FVCeXyh1ykKGHs3pIlxDfgQiRtQ2+DRnH/cJjRj5N07', 'B', '', 'jczs', '[{"itemDesc": "A", "answer": "人参"}, {"itemDesc": "B", "answer": "黄芪"}, {"itemDesc": "C", "answer": "白术"}, {"itemDesc": "D", "answer": "山药"}]');
INSERT INTO question VALUES (23, 2, '7SvwbdZ8uIo3h7+1A4QCcfvhJTApwcqmTHzA7Rix8WqdmUh9NRn2MM2sQxBxK2Uy', 'A,B,C', '麦冬养阴生津。', 'jczs', '[{"itemDesc": "A", "answer": "川芎"}, {"itemDesc": "B", "answer": "丹参"}, {"itemDesc": "C", "answer": "红花"}, {"itemDesc": "D", "answer": "麦冬"}]');
INSERT INTO question VALUES (24, 1, 'a1TkDP1lSUQ9j4WS5JoEbTwZQZYFRhtdh+Bez9VIvZ4=', 'A', '', 'jczs', '[{"itemDesc": "A", "answer": "泻下攻积"}, {"itemDesc": "B", "answer": "发散风寒"}, {"itemDesc": "C", "answer": "平肝潜阳"}, {"itemDesc": "D", "answer": "收敛止血"}]');
INSERT INTO question VALUES (25, 4, 'Fu5RfKMydF6SXpS7fWqPi+Y3ECYrnSjCGCRtDf8fi34=', '大补元气，复脉固脱，补脾益肺，生津养血，安神益智。', '', 'jczs', '[]');
INSERT INTO question VALUES (26, 1, 'Ai7gUL0YyKzPatyet2OP6OKLevL4jwY1UWoruRt61i3rzJSEKjfgV1L0VrZKuhXV', 'D', '', 'zyzs', '[{"itemDesc": "A", "answer": "来源鉴定"}, {"itemDesc": "B", "answer": "性状鉴定"}, {"itemDesc": "C", "answer": "显微鉴定"}, {"itemDesc": "D", "answer": "口尝鉴定"}]');
INSERT INTO question VALUES (27, 1, '/Lf+oVZkcIH0GmQuD4HQgzvII/QXmVBeCjp98/S8fSKL0xQeMR55Gsraz17UWX0sx4pWzQfDq6G4vxFuDLnRxQ==', 'A', '松贝外层两瓣大小悬殊，大瓣紧抱小瓣。', 'zyzs', '[{"itemDesc": "A", "answer": "松贝"}, {"itemDesc": "B", "answer": "浙贝"}, {"itemDesc": "C", "answer": "平贝"}, {"itemDesc": "D", "answer": "炉贝"}]');
INSERT INTO question VALUES (28, 2, 's50pXfjQKndTTWEfsIwzEI17OHA1fu8Eaz3379M7scw=', 'A,C,D', '显微观察属显微鉴定。', 'zyzs', '[{"itemDesc": "A", "answer": "薄层色谱"}, {"itemDesc": "B", "answer": "显微观察"}, {"itemDesc": "C", "answer": "紫外光谱"}, {"itemDesc": "D", "answer": "荧光分析"}]');
INSERT INTO question VALUES (29, 1, 'ick013Bk99QuJ+8OaOeUVtjkYVB+gMKeVBXhp8NiYAQ=', 'A', '', 'zyzs', '[{"itemDesc": "A", "answer": "黄色"}, {"itemDesc": "B", "answer": "红色"}, {"itemDesc": "C", "answer": "白色"}, {"itemDesc": "D", "answer": "黑色"}]');
INSERT INTO question VALUES (30, 4, 'XKGgB1DJZP5Z1kZwgJuM6vjyy9ngiQl8+aI9hsMm9FA8xuK5GumUn1L8mYzr+Z12', '形状、大小、颜色、表面、质地、断面、气、味等。', '', 'zyzs', '[]');
