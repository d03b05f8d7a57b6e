/*
 * Builds HttpRequest objects for the distributor features: discovery items, share links, team
 * lists, chat, bank binding, card replenishment, and income and withdrawal records. Each method
 * writes its inputs into the headers map inherited from RequestHeaders and resolves an
 * ApiEndpoints.shared path through buildRequest. It then wraps the URL, the map and
 * getHeadParams() in an HttpRequest. Methods that take an onTeamListParams or
 * ReplenishmentCarParams object copy selected fields out of it. The map persists on the instance
 * and nothing here clears it, so keys from earlier calls are sent with later ones.
 */
package app.api

import com.zd.university.library.http.HttpRequest
import com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list.onTeamListParams
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.replenishment_car.ReplenishmentCarParams
import com.obviren.university.app.request.ApiEndpoints
import com.obviren.university.app.request.RequestHeaders

/**
 * 分销商
 */
class PartnerRequest: RequestHeaders()  {

    /**
     * Sends a single faxian_id to faxianCollectionAddPath.
     */
    fun getDiscoveryDetail(faxian_id:String):HttpRequest{
        this.headers["faxian_id"] = faxian_id
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.faxianCollectionAddPath),headers,getHeadParams())
    }

    /**
     * faxian_ids arrives as one string and is forwarded unchanged to faxianCollectionDelPath; any
     * combining of several ids happens in the caller.
     */
    fun getDiscoveryBatch(faxian_ids:String):HttpRequest{
        this.headers["faxian_ids"] = faxian_ids
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.faxianCollectionDelPath),headers,getHeadParams())
    }

    fun getDiscoveryList(page:String):HttpRequest{
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.fxListPath),headers,getHeadParams())
    }

    /**
     * The url argument is sent as a key value to shareFxPath.
     */
    fun getShareLink(url: String):HttpRequest{
        this.headers["url"] = url
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.shareFxPath),headers,getHeadParams())
    }


    /**
     * Pairs page with a status filter for distributorIncomeListPath.
     */
    fun getOrdersByStatus(page: String,status:String):HttpRequest{
        this.headers["page"] = page
        this.headers["status"] = status
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.distributorIncomeListPath),headers,getHeadParams())
    }

    fun getTypeList(type: String):HttpRequest {
        this.headers["type"] = type
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.distributorInviteInfoPath),headers,getHeadParams())
    }

    /**
     * Writes no keys of its own. The request carries whatever the map already holds from earlier
     * calls on this instance, plus getHeadParams().
     */
    fun getPartnerCenter():HttpRequest {
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.distributorVipCardInfoPath),headers,getHeadParams())
    }

    /**
     * Copies five fields from param, each under its own field name, and sends them to
     * distributorReplenishCardPath.
     */
    fun submitReplenishment(param: ReplenishmentCarParams): HttpRequest {
        this.headers["quantity"] = param.quantity
        this.headers["payer_account"] = param.payer_account
        this.headers["payer_bank_card"] = param.payer_bank_card
        this.headers["payer_price"] = param.payer_price
        this.headers["pay_at"] = param.pay_at
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.distributorReplenishCardPath),headers,getHeadParams())
    }

    /**
     * Like getPartnerCenter, this adds no keys and relies on existing map contents plus
     * getHeadParams().
     */
    fun getWithdrawInfo(): HttpRequest {
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.distributorInfoPath),headers,getHeadParams())
    }

    /**
     * The third key is bank_card_hplder, which matches the parameter name.
     */
    fun bindBankCard(bank_name: String, bank_card: String, bank_card_hplder: String): HttpRequest {
        this.headers["bank_name"] = bank_name
        this.headers["bank_card"] = bank_card
        this.headers["bank_card_hplder"] = bank_card_hplder
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.distributorBindBankInfoPath),headers,getHeadParams())
    }

    /**
     * The type query is appended to the raw path before buildRequest, so buildRequest receives
     * distributorTeamListPath followed by ?type=partner. page is converted with toString(), so
     * page 2 is sent as "2".
     */
    fun getPartnerTeam(param: onTeamListParams): HttpRequest {
        this.headers["page"] = param.page.toString()
        this.headers["keyword"] = param.keyword
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.distributorTeamListPath+"?type=partner"),headers,getHeadParams())
    }

    /**
     * Same as getPartnerTeam except for the ?type=manager query.
     */
    fun getManagerTeam(param: onTeamListParams): HttpRequest {
        this.headers["page"] = param.page.toString()
        this.headers["keyword"] = param.keyword
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.distributorTeamListPath+"?type=manager"),headers,getHeadParams())
    }

    /**
     * Adds level_id and pid on top of page and keyword, using the ?type=member query. pid is
     * converted with toString() like page.
     */
    fun getMemberTeam(param: onTeamListParams): HttpRequest {
        this.headers["level_id"] = param.level_id
        this.headers["page"] = param.page.toString()
        this.headers["keyword"] = param.keyword
        this.headers["pid"] = param.pid.toString()
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.distributorTeamListPath+"?type=member"),headers,getHeadParams())
    }

    fun checkInviteCode(code: String): HttpRequest {
        this.headers["code"] = code
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.distributorBindPath),headers,getHeadParams())
    }

    /**
     * Uses the same team-list path with no type query appended.
     */
    fun getTeamList(param: onTeamListParams): HttpRequest {
        this.headers["page"] = param.page.toString()
        this.headers["keyword"] = param.keyword
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.distributorTeamListPath),headers,getHeadParams())
    }

    /**
     * receiver_id and page select a page of a chat conversation from chatDetailPath.
     */
    fun getMessageList(receiver_id:String,page:String):HttpRequest{
        this.headers["receiver_id"] = receiver_id
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.chatDetailPath),headers,getHeadParams())
    }

    fun sendMessage(receiver_id:String,content:String):HttpRequest{
        this.headers["receiver_id"] = receiver_id
        this.headers["content"] = content
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.chatSendPath),headers,getHeadParams())
    }

    /**
     * Sends page, keyword and type to distributorVipCardUseListPath.
     */
    fun searchRecords(page:String, keyword:String,type:String):HttpRequest{
        this.headers["page"] = page
        this.headers["keyword"] = keyword
        this.headers["type"] = type
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.distributorVipCardUseListPath),headers,getHeadParams())
    }

    /**
     * extension_ids is one string, forwarded unchanged to distributorWithdrawCashPath.
     */
    fun getExtensionDetail(extension_ids: String): HttpRequest {
        this.headers["extension_ids"] = extension_ids
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.distributorWithdrawCashPath),headers,getHeadParams())
    }

    /**
     * record_id is paged like the list calls, using incomeWithdrawDetailPath.
     */
    fun getRecordDetail(page:String,record_id:String):HttpRequest {
        this.headers["page"] = page
        this.headers["record_id"] = record_id
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.incomeWithdrawDetailPath),headers,getHeadParams())
    }

    /**
     * getIncomeRecords and getWithdrawRecords both send only page. They target
     * distributorWithdrawCashListPath and incomeWithdrawPath respectively.
     */
    fun getIncomeRecords(page:String):HttpRequest{
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.distributorWithdrawCashListPath),headers,getHeadParams())
    }

    fun getWithdrawRecords(page: String):HttpRequest{
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.incomeWithdrawPath),headers,getHeadParams())
    }

}
