#!/usr/bin/env python3
"""Writes the databases the app bundles as raw resources (src/main/res/raw): bussiness.db with the
tables of the database2 helpers and a short bank list, regex.db with the empty variable table (the
SMS parser keeps its built-in patterns until the server sends new ones) and mymoney.db with the
SMS templates the money parser matches (MyMoneyDBHelper creates its other tables on first open)."""
import os, sqlite3

RAW = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'res', 'raw')

BUSINESS = [
    "create table bankinfo (_id INTEGER PRIMARY KEY, bank_id TEXT, name TEXT, logo BINARY, logoname TEXT,"
    " service TEXT, area TEXT, spell TEXT, priority INTEGER)",
    "create index bankinfo_bank_id on bankinfo(bank_id)",
    "create table banklogo (_id INTEGER PRIMARY KEY, bank_id TEXT, logo BINARY, logoname TEXT,"
    " opacity_logo BINARY, opacity_logo_name TEXT)",
    "create table version (_id INTEGER PRIMARY KEY, bank_version TEXT, bank_id TEXT, tel_version TEXT,"
    " sms_version TEXT, website_version TEXT)",
    "create table smsnumber (_id INTEGER PRIMARY KEY, bank_id TEXT, number TEXT, name TEXT)",
    "create table telnumber (_id INTEGER PRIMARY KEY, bank_id TEXT, number TEXT, name TEXT)",
    "create table naviwebsite (_id INTEGER PRIMARY KEY, id TEXT, bank_id TEXT, name TEXT, website TEXT,"
    " content TEXT, show_index TEXT, card_type TEXT, card_image BINARY, type TEXT, short_name TEXT)",
    "create table navitel (_id INTEGER PRIMARY KEY, id TEXT, bank_id TEXT, bank_name TEXT, level TEXT,"
    " parent_id TEXT, name TEXT, value TEXT, show_index TEXT, card_type TEXT, card_image BINARY, short_name TEXT)",
    "create table navismstype (_id INTEGER PRIMARY KEY, id TEXT, bank_id TEXT, bank_name TEXT, name TEXT)",
    "create table navismsitem (_id INTEGER PRIMARY KEY, id TEXT, type_id TEXT, name TEXT, descr TEXT,"
    " value TEXT, explain TEXT, value_cm TEXT, value_cu TEXT, value_ct TEXT, operators TEXT, show_index TEXT,"
    " card_type TEXT, card_image BINARY, short_name TEXT, is_bind TEXT)",
    "create table navismscommand (_id INTEGER PRIMARY KEY, item_id TEXT, type TEXT, msg TEXT, input_type TEXT,"
    " keyboard_type TEXT)",
    "create table cardbin (id INTEGER PRIMARY KEY, cardbin_his_id TEXT NOT NULL DEFAULT 0,"
    " status INTEGER NOT NULL DEFAULT 0, prev_name TEXT NOT NULL, bank_name TEXT NOT NULL,"
    " card_number_length INTEGER NOT NULL, card_type INTEGER NOT NULL, card_kind TEXT NOT NULL,"
    " cardbin_bank_id TEXT NOT NULL, bank_id TEXT DEFAULT '-1', prev_length INTEGER DEFAULT 0,"
    " bill_account_period INTEGER DEFAULT 3)",
    "create table alarm_msg_template (_id integer PRIMARY KEY, template_id text UNIQUE, his_id text DEFAULT 0,"
    " bank_id text, type integer, template text, status integer, reserved1 text, reserved2 text,"
    " reserved3 text, reserved4 text, reserved5 text)",
    "create table alarm_account (_id integer PRIMARY KEY, account_id text UNIQUE, his_id text DEFAULT 0,"
    " bank_id text, type integer, item_id text, status integer)",
    "create table bank_service (_id integer PRIMARY KEY, service_id text UNIQUE, his_id text DEFAULT 0,"
    " service_name text, status integer, type text, icon_name text, icon_src binary, reserved1 text,"
    " reserved2 text, reserved3 text, reserved4 text, reserved5 text)",
    "create table bank_service_item (_id integer PRIMARY KEY, item_id text, bank_id text, service_id text,"
    " reserved1 text, reserved2 text, reserved3 text, reserved4 text, reserved5 text)",
]

# bank_id, name, service flags (0 = offered; order of BankMgr.encodeFeatures), area (0 nationwide, 1 local),
# pinyin (a space between syllables: BankInfoHelper reads back their initials for the search), priority
BANKS = [
    ('1', '中国工商银行', '0,0,0,0,0,0,0,0,0,0,0', '0', 'zhong guo gong shang yin hang', 1),
    ('2', '中国建设银行', '0,0,0,0,0,0,0,0,0,0,0', '0', 'zhong guo jian she yin hang', 2),
    ('3', '中国农业银行', '0,0,0,0,0,0,0,0,0,0,0', '0', 'zhong guo nong ye yin hang', 3),
    ('4', '中国银行', '0,0,0,0,0,0,0,0,0,0,0', '0', 'zhong guo yin hang', 4),
    ('5', '招商银行', '0,0,0,0,0,0,0,0,0,0,0', '0', 'zhao shang yin hang', 5),
    ('6', '交通银行', '0,0,0,0,0,1,0,1,1,1,1', '0', 'jiao tong yin hang', 6),
    ('7', '北京银行', '0,0,1,0,0,1,1,1,1,1,1', '1', 'bei jing yin hang', 0),
    ('8', '上海银行', '0,0,1,0,0,1,1,1,1,1,1', '1', 'shang hai yin hang', 0),
]


def make(name, statements, version, rows=()):
    path = os.path.join(RAW, name)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    # 4096: DallanexReceiver.isDataBaseExist2 takes a bussiness.db under 50000 bytes for a broken copy.
    db.execute("pragma page_size = 4096")
    for s in statements:
        db.execute(s)
    for r in rows:
        db.execute("insert into bankinfo (bank_id, name, logo, logoname, service, area, spell, priority)"
                   " values (?, ?, '', ?, ?, ?, ?, ?)", (r[0], r[1], r[0], r[2], r[3], r[4], r[5]))
    db.execute('pragma user_version = %d' % version)
    db.commit()
    db.execute('vacuum')
    db.close()


make('bussiness.db', BUSINESS, 2, BANKS)
# SMS sender numbers of the banks (smsnumber: bank_id, number, name), as SettingDialogHelper.saveBankList stores the
# server's list: the scan takes an SMS from one of them for that bank's
SMSNUMBERS = [
    ('1', '95588', '中国工商银行'), ('2', '95533', '中国建设银行'), ('3', '95599', '中国农业银行'),
    ('4', '95566', '中国银行'), ('5', '95555', '招商银行'), ('5', '95000', '招商银行'), ('6', '95559', '交通银行'),
    ('7', '95526', '北京银行'), ('8', '95594', '上海银行'),
]
db = sqlite3.connect(os.path.join(RAW, 'bussiness.db'))
db.executemany("insert into smsnumber (bank_id, number, name) values (?, ?, ?)", SMSNUMBERS)
db.commit()
db.close()
# Phone-bank menu of navitel (NaviActivity, type tel): id, bank_id, bank_name, level, parent_id (0 = top),
# name, value (the dial string, commas between the number and its keys), show_index
NAVITEL = [
    ('501', '5', '招商银行', '1', '0', '信用卡服务', '95555', '1'),
    ('502', '5', '招商银行', '2', '501', '人工服务', '95555,3,0', '1'),
    ('503', '5', '招商银行', '2', '501', '账单查询', '95555,3,1', '2'),
    ('504', '5', '招商银行', '1', '0', '挂失', '95555,9', '2'),
]
db = sqlite3.connect(os.path.join(RAW, 'bussiness.db'))
db.executemany("insert into navitel (id, bank_id, bank_name, level, parent_id, name, value, show_index, card_type,"
               " short_name) values (?, ?, ?, ?, ?, ?, ?, ?, '', '招行')", NAVITEL)
db.commit()
db.execute('vacuum')
db.close()
# One SMS-bank command (NaviActivity sms lists its type, SendSMSActivity sends it): navismstype id, bank; navismsitem
# id, type, name, number (value), operators flag (1: one number for all); navismscommand parts: type 0 fixed text,
# type 1 a field the user fills in
db = sqlite3.connect(os.path.join(RAW, 'bussiness.db'))
db.execute("insert into navismstype (id, bank_id, bank_name, name) values ('51', '5', '招商银行', '账户查询')")
db.execute("insert into navismsitem (id, type_id, name, descr, value, explain, value_cm, value_cu, value_ct, operators,"
           " show_index, card_type, short_name, is_bind) values ('5101', '51', '余额查询', '', '95555', '', '', '', '', '1',"
           " '1', '', '招行', '1')")
db.executemany("insert into navismscommand (item_id, type, msg, input_type, keyboard_type) values (?, ?, ?, ?, ?)",
               [('5101', '0', 'YE', '0', '0'), ('5101', '1', '后四位', '0', '1')])
db.commit()
db.execute('vacuum')
db.close()
# Web entries of the bank (NaviActivity website): id, bank_id, name, website, content (the row's title), show_index
NAVIWEBSITE = [
    ('5201', '5', '招商银行', 'http://www.cmbchina.com', '招商银行官网', '1'),
    ('5202', '5', '招商银行', 'http://cc.cmbchina.com', '信用卡中心', '2'),
]
db = sqlite3.connect(os.path.join(RAW, 'bussiness.db'))
db.executemany("insert into naviwebsite (id, bank_id, name, website, content, show_index, card_type, type, short_name)"
               " values (?, ?, ?, ?, ?, ?, '', '', '招行')", NAVIWEBSITE)
db.commit()
db.execute('vacuum')
db.close()
make('regex.db', ["create table variable (id INTEGER, name TEXT, expression TEXT, status INTEGER,"
                  " version INTEGER, reserve1 TEXT, reserve2 TEXT, reserve3 TEXT)"], 1)
make('mymoney.db', [], 0)

# SMS templates of MyMoneyParserManager: id, expression (placeholders ${key,type}), template_type,
# bank_id (the id in bankinfo of the bank whose SMS it reads: 5, sender 95000), card_type (1 credit, 2 debit), priority
TEMPLATES = [
    (1, '您尾号${card,n}的信用卡${month,n}月${day,n}日${hh,n}:${mm,n}消费${currency,u}${money,n}', 'outcome', '5', '1', '2'),
    (2, '您尾号${card,n}的储蓄卡${month,n}月${day,n}日${hh,n}:${mm,n}转入${otherdesc,s}${money,n}元，余额${banlance,n}元',
     'income', '5', '2', '1'),
    (3, '您尾号${card,n}的信用卡${month,n}月账单金额${currency,u}${money,n}元，最低还款${lowmoney,n}元，到期还款日'
        '${hkmonth,n}月${hkday,n}日', 'bill', '5', '1', '3'),
]
db = sqlite3.connect(os.path.join(RAW, 'mymoney.db'))
db.execute("CREATE TABLE IF NOT EXISTS template(id INTEGER PRIMARY KEY, expression TEXT NOT NULL, template_type TEXT NOT NULL,"
           " bank_id TEXT NOT NULL, card_type TEXT NOT NULL, priority TEXT NOT NULL DEFAULT 0, status TEXT NOT NULL DEFAULT 0,"
           " version TEXT NOT NULL, transac_method TEXT DEFAULT '', memo TEXT DEFAULT '')")
db.executemany("insert into template (id, expression, template_type, bank_id, card_type, priority, version)"
               " values (?, ?, ?, ?, ?, ?, '1')", TEMPLATES)
db.commit()
db.execute('vacuum')
db.close()
