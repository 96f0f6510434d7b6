/*
 * Keeps per-course score records in memory and mirrors them to an XML file on the storage cards in
 * my_SDlist. The constructor loads the file through a SAX handler that fills mainCJ. addCJ and
 * deleteCJCID rewrite the whole file after each change, so the in-memory list is what gets saved.
 * Each course (cjINFO) holds a total and a list of per-user entries (cj_u_INFO) with a score and a
 * text. Lookups scan mainCJ linearly by course id and user id and return the stored objects
 * themselves, so a caller that changes them alters what the next save writes.
 */
package com.example.mylibrary.Tool;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class chengji implements Serializable {
    /**
     * Appended to the write directory chosen by canshu.GetWriteSdCard when saving.
     */
    public static final String file_CJ = "/chengji";
    public static final String file_CJ_temp = "/chengjitemp";
    public static final String file_CJ_temp_file = "chengjitemp";
    /**
     * The what code sent once the parser reaches the end of the root m element.
     */
    private static final int msg_LoadCJ_ok = 101;
    /**
     * Courses in insertion order; addCJ appends new courses at the end, and the file is written in
     * this order.
     */
    List<cjINFO> mainCJ = new ArrayList<cjINFO>();
    List<String> my_SDlist = null;
    /**
     * new Handler() binds to the looper of the thread that constructs this object, so construction
     * on a thread without a Looper throws.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                }

            }
        }
    };
    /**
     * Scratch state shared by the SAX callbacks while parsing: the user list of the open course,
     * the current course and the current user.
     */
    List<cj_u_INFO> tmpU_list;

    cjINFO tmpC;
    cj_u_INFO tmpU;


    /**
     * my_SDlist must be assigned before LoadCJfile, which reads the file synchronously during
     * construction.
     */
    public chengji(List<String> my_SDlist) {
        this.my_SDlist = my_SDlist;
        LoadCJfile();
    }

    /**
     * The course's total (its cjINFO value), or 0 for an unknown course.
     */
    public float GetZongfen(int CID) {
        // If a course id appears more than once, the last match wins.
        float zongfen = 0.0f;
        for (int i = 0; i < mainCJ.size(); i++) {
            if (mainCJ.get(i).cid == CID) {
                zongfen = mainCJ.get(i).value;
            }
        }
        return zongfen;
    }

    public void addCJ(int CID, int UID, String CJStr) {
        // CJStr must look like "85.5@8@good", giving score 85.5 and text "good". A missing
        // separator throws ArrayIndexOutOfBoundsException and a bad number throws
        // NumberFormatException, both before any data changes.
        String[] tmpCut = CJStr.split("@8@");
        float u_value = Float.parseFloat(tmpCut[0]);
        String u_info = tmpCut[1];
        List<cj_u_INFO> list1 = new ArrayList<cj_u_INFO>();
        if (mainCJ.size() > 0) {
            // -1 means no matching course, 2 means the course exists without this user, 3 means
            // the user was found.
            int m = -1;//是否添加新课程的变量
            for (int i = 0; i < mainCJ.size(); i++) {
                if (mainCJ.get(i).cid == CID) {
                    m = 2;
                    List<cj_u_INFO> tmp_u_cj_list = mainCJ.get(i).ulist;
                    for (int j = 0; j < tmp_u_cj_list.size(); j++) {
                        if (tmp_u_cj_list.get(j).uid == UID) {
                            m = 3;
                            // Only a strictly higher score replaces the entry; an equal or lower
                            // one keeps the stored score and text.
                            if (u_value > tmp_u_cj_list.get(j).value) {
                                mainCJ.get(i).ulist.get(j).value = u_value;
                                mainCJ.get(i).ulist.get(j).info = u_info;
                            }
                        }
                    }
                    if (m == 2)
                        mainCJ.get(i).ulist.add(
                                new cj_u_INFO(UID, u_value, u_info));
                }
            }
            // A new course takes its total from its first user's score; addCJ never changes an
            // existing course's total.
            if (m == -1) {
                list1.add(new cj_u_INFO(UID, u_value, u_info));
                mainCJ.add(new cjINFO(CID, u_value, list1));
            }
        } else {
            list1.add(new cj_u_INFO(UID, u_value, u_info));
            mainCJ.add(new cjINFO(CID, u_value, list1));
        }
        // The whole file is rewritten on every add; a write failure throws RuntimeException after
        // memory has already changed.
        WriteCJfile();
    }

    public void deleteCJCID(int CID) {
        if (mainCJ.size() > 0) {
            for (int i = 0; i < mainCJ.size(); i++) {
                if (mainCJ.get(i).cid == CID) {
                    mainCJ.remove(i);
                }
            }
        }
        // The file is rewritten even when no course matched.
        WriteCJfile();
    }

    /**
     * Returns the stored entry itself, or null when the course or user is absent; with duplicates
     * the last match wins.
     */
    public cj_u_INFO getCJ(int CID, int UID) {

        cj_u_INFO get_u_cj = null;
        for (int i = 0; i < mainCJ.size(); i++) {
            if (mainCJ.get(i).cid == CID) {
                List<cj_u_INFO> tmp_u_cj_list = mainCJ.get(i).ulist;
                for (int j = 0; j < tmp_u_cj_list.size(); j++) {
                    if (tmp_u_cj_list.get(j).uid == UID) {
                        get_u_cj = tmp_u_cj_list.get(j);
                    }
                }
            }
        }
        return get_u_cj;
    }

    /**
     * Returns the course's own list, not a copy, so additions by the caller change mainCJ. An
     * unknown course yields a new empty list.
     */
    public List<cj_u_INFO> getCJarray(int CID) {
        List<cj_u_INFO> tmp_u_cj_list = new ArrayList<>();
        for (int i = 0; i < mainCJ.size(); i++) {
            if (mainCJ.get(i).cid == CID) {
                tmp_u_cj_list = mainCJ.get(i).ulist;
            }
        }
        return tmp_u_cj_list;
    }

    /**
     * Averages over ucount, not over the entries: scores 80 and 90 with ucount 4 give 20 + 22.5 =
     * 42.5. With ucount 0, float division yields Infinity or NaN.
     */
    public float fenTongji(int CID, int ucount) {
        List<cj_u_INFO> tmp_u_cj_list = getCJarray(CID);
        float count = 0;
        if (tmp_u_cj_list != null) {
            for (int i = 0; i < tmp_u_cj_list.size(); i++) {
                count += tmp_u_cj_list.get(i).value / ucount;
            }
        }
        return count;
    }

    private void WriteCJfile() {
        // Builds the whole document in memory, for example <m><c id="3" val="85.5"><u id="7"
        // val="85.5" inf="good"/></c></m>, before the file is touched.
        XmlSerializer s = Xml.newSerializer();
        StringWriter w = new StringWriter();
        try {
            s.setOutput(w);
            s.startDocument("utf-8", true);
            s.startTag("", "m");
            for (int i = 0; i < mainCJ.size(); i++) {
                s.startTag("", "c");
                s.attribute("", "id", String.valueOf(mainCJ.get(i).cid));
                s.attribute("", "val", String.valueOf(mainCJ.get(i).value));
                for (int j = 0; j < mainCJ.get(i).ulist.size(); j++) {
                    s.startTag("", "u");
                    s.attribute("", "id",
                            String.valueOf(mainCJ.get(i).ulist.get(j).uid));
                    s.attribute("", "val",
                            String.valueOf(mainCJ.get(i).ulist.get(j).value));
                    s.attribute("", "inf", mainCJ.get(i).ulist.get(j).info);
                    s.endTag("", "u");
                }
                s.endTag("", "c");
            }
            s.endTag("", "m");
            s.endDocument();
            // 再打开一个 FileOutputStream
            try (OutputStream os = new FileOutputStream(canshu.GetWriteSdCard(my_SDlist, 1)
                    + file_CJ)) {
                os.write(w.toString().getBytes());
            }
        } catch (Exception e) {
            // Any serialization or I/O error reaches the caller of addCJ or deleteCJCID as an
            // unchecked exception.
            throw new RuntimeException(e);
        }

    }

    /**
     * Parse errors are only logged, and mainCJ keeps every course whose closing tag was read
     * before the failure.
     */
    private void LoadCJfile() {
        if (canshu.CheckFilePath(file_CJ, my_SDlist) != "") {
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // The handler matches localName, which a parser fills only when namespace-aware.
                spf.setNamespaceAware(true);
                SAXParser saxParser = spf.newSAXParser();
                XMLContentHandler handler = new XMLContentHandler();
                saxParser.parse(canshu.LoadFileToStream(my_SDlist,
                        file_CJ), handler);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("url", "load chengji file false!");
            }
        }


    }

    /**
     * Relies on document order: a c start opens a fresh list, each u end appends to it, and the c
     * end attaches the list and stores the course.
     */
    public class XMLContentHandler extends DefaultHandler {
        public void startDocument() throws SAXException {

        }

        public void startElement(String namespaceURI, String localName,
                                 String qName, Attributes atts) throws SAXException {
            if (localName.equals("c")) {
                tmpU_list = new ArrayList<cj_u_INFO>();
                tmpC = new cjINFO(Integer.parseInt(atts.getValue("id")),
                        Float.parseFloat(atts.getValue("val")), null);
            } else if (localName.equals("u")) {
                // The user entry is added to the list only at its end tag.
                tmpU = new cj_u_INFO(Integer.parseInt(atts.getValue("id")),
                        Float.parseFloat(atts.getValue("val")),
                        atts.getValue("inf"));
            }

        }

        public void characters(char[] ch, int start, int length)
                throws SAXException {

        }

        public void endElement(String uri, String localName, String name)
                throws SAXException {
            if (localName.equals("c")) {
                // A course joins mainCJ only when its closing tag is read, so a truncated file
                // drops the course still open.
                tmpC.ulist = tmpU_list;
                mainCJ.add(tmpC);
                tmpU_list = null;
            } else if (localName.equals("u")) {
                // A u element outside any c finds tmpU_list null and throws NullPointerException,
                // which LoadCJfile catches and logs.
                tmpU_list.add(tmpU);
            } else if (localName.equals("m")) {
                // Reached at the end of the root element; posts the load-finished code to this
                // object's handler.
                Message msg = new Message();
                msg.what = msg_LoadCJ_ok;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Course record: id, total score and the users' entries.
     */
    public class cjINFO implements Serializable {
        int cid;//课程id
        float value;//课程总成绩 对于学生为成绩
        List<cj_u_INFO> ulist;//用户成绩  对于老师为用户成绩

        public cjINFO(int id, float val, List<cj_u_INFO> uin) {
            cid = id;
            value = val;
            ulist = uin;
        }
    }

    /**
     * Per-user entry within a course: user id, score and text; its fields are public and writable
     * by callers of getCJ.
     */
    public class cj_u_INFO implements Serializable {
        public int uid;//用户id
        public float value;//用户对应课程总成绩  对于学生为成绩
        public String info;//用户对应课程总成绩 对于老师表示关于该生成绩的评语

        public cj_u_INFO(int id, float val, String inf) {
            uid = id;
            value = val;
            info = inf;
        }
    }

}
