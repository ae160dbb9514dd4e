package com.obvizo.v2.core.articles.list.adapters

import android.content.Intent
import android.net.Uri
import android.view.View
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.core.articles.list.indicators.ArticleListClassicEnrichedGrenadineIndicator
import com.obvizo.v2.core.data.models.content.GBArticle

/** An article list of classic enriched cells, one indicator per article. */
class ArticlesListClassicEnrichedGrenadineAdapter(sectionId: String, articles: List<GBArticle>) :
    GBBaseRecyclerAdapter<ArticleListClassicEnrichedGrenadineIndicator>(sectionId, articles.map { ArticleListClassicEnrichedGrenadineIndicator(it) }) {

    /** Opens the article at that position: its url. */
    fun getOnCellClickListener(position: Int) = View.OnClickListener { view ->
        view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(indicators[position].objectData.url)))
    }
}
