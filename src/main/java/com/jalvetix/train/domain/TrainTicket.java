/*
 * Tags an order ticket as coming from a normal, refund or change order, and can link it to another
 * typed ticket. The type can be derived from an order type string through getInstance before
 * construction, while the related ticket can only be attached afterwards through its setter.
 */
package com.jalvetix.train.domain;

/**
 * <p>带类型的车票</p>
 *
 */
public class TrainTicket {

    private TrainOrder.Ticket ticket;

    /**
     * 车票类型
     */
    private TrainTicketType ticketType;

    public static enum TrainTicketType {
        /**
         * 普通票
         */
        NORMAL,
        /**
         * 退票
         */
        REFUND,
        /**
         * 改签
         */
        RESIGN;

        /**
         * Matches the exact order type string, so SME_TRAIN_REFUND_ORDER gives REFUND. Unknown
         * text returns null, and so does null, because equals is called on the constant.
         */
        public static TrainTicketType getInstance(String typeDesc) {
            if ("SME_TRAIN_ORDER".equals(typeDesc)) {
                return NORMAL;
            } else if ("SME_TRAIN_REFUND_ORDER".equals(typeDesc)) {
                return REFUND;
            } else if ("SME_TRAIN_CHANGE_ORDER".equals(typeDesc)) {
                return RESIGN;
            }
            return null;
        }
    }

    /**
     * 关联车票数据
     */
    private TrainTicket relatedTrainTicket;

    /**
     * The related ticket starts as null.
     */
    public TrainTicket(TrainOrder.Ticket ticket, TrainTicketType ticketType) {
        this.ticket = ticket;
        this.ticketType = ticketType;
    }

    public TrainOrder.Ticket getTicket() {
        return ticket;
    }

    public void setTicket(TrainOrder.Ticket ticket) {
        this.ticket = ticket;
    }

    public TrainTicketType getTicketType() {
        return ticketType;
    }

    public void setTicketType(TrainTicketType ticketType) {
        this.ticketType = ticketType;
    }

    public TrainTicket getRelatedTrainTicket() {
        return relatedTrainTicket;
    }

    public void setRelatedTrainTicket(TrainTicket relatedTrainTicket) {
        this.relatedTrainTicket = relatedTrainTicket;
    }
}
