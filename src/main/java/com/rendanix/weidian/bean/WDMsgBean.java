/*
 * Message history. DataEntity holds unread flags per category in MsgUnReaderReturnVoEntity, plus
 * four lists for notices, settlements, orders and all messages. All four lists share the one
 * MicroNoticeEntity type.
 */
package com.rendanix.weidian.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 消息历史
 */
public class WDMsgBean extends WDResponseBean implements Serializable {

    public DataEntity data;

    public static class DataEntity implements Serializable {
        public MsgUnReaderReturnVoEntity msgUnReaderReturnVo;
        public List<MicroNoticeEntity> microNotice;
        public List<MicroNoticeEntity> microSettlement;
        public List<MicroNoticeEntity> microOrder;
        public List<MicroNoticeEntity> microAllMsg;

        public static class MsgUnReaderReturnVoEntity implements Serializable {

            /**
             * One flag per list above, with microAll standing beside the microAllMsg list.
             */
            public boolean microSettlement;
            public boolean microNotice;
            public boolean microOrder;
            public boolean microAll;
        }

        public static class MicroNoticeEntity implements Serializable {

            public boolean isHasMore;
            public String showContent;
            public String hideContent;
            public int shopId;
            public String messageId;
            public String stateUpdateTime;
            /**
             * An int here, as in WDMsgDetailsBean, while WDInfoBean's unread message type holds
             * readState as Object.
             */
            public int readState;
            public String msgdisTime;
        }
    }
}
