/*
 * Shows one list of games, as a vertical list or a three-column grid, or an empty label when there
 * are none. getInstance packs the type, the layout choice and the games into the arguments.
 * onCreate unpacks them and hands the games to a GamesViewModel, whose loader and empty-screen
 * events drive view visibility once onViewCreated observes them. Each game's favourite flag is set
 * from the stored favourite names before the adapter is built, and toggles from the adapter are
 * written back to that store by name.
 */
package com.veldevan.viper.features.trophy_cabinet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.features.trophy_cabinet.adapter.GamesAdapter
import com.veldevan.viper.features.trophy_cabinet.viewmodel.GamesViewModel
import com.veldevan.viper.utils.PrefUtil
import java.util.ArrayList
import java.util.HashSet

class GamesFragment : AbsFragment(), GamesAdapter.Listener {

    enum class Type {
        STARTED, AVAILABLE, COMPLETED
    }

    /**
     * These defaults last only until onCreate reads the arguments.
     */
    private var isGridView = false
    private var type = Type.AVAILABLE
    private var games = ArrayList<GameData>()
    private var viewModel: GamesViewModel? = null
    private var adapter: GamesAdapter? = null
    /**
     * Read when the fragment is constructed. onFavoriteChanged reloads it from the stored set, edits
     * it and writes all of it back.
     */
    private val favoriteGames: HashSet<String> = PrefUtil.getFavoriteGames()

    companion object {

        private const val KEY_TYPE = "KEY_TYPE"
        private const val KEY_IS_GRID_VIEW = "KEY_IS_GRID_VIEW"
        private const val KEY_GAMES = "KEY_GAMES"

        // Arguments survive the system recreating the fragment, so onCreate rebuilds its state
        // from them; the games go in as a Serializable list.
        fun getInstance(type: Type, isGridView: Boolean, games: ArrayList<GameData>): GamesFragment {
            val result = GamesFragment()
            result.arguments = Bundle().apply {
                putSerializable(KEY_TYPE, type)
                putSerializable(KEY_IS_GRID_VIEW, isGridView)
                putSerializable(KEY_GAMES, games)
            }
            return result
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // The !! casts throw if a key is missing, so the fragment expects to be built through
            // getInstance.
            type = getSerializable(KEY_TYPE)!! as Type
            isGridView = getBoolean(KEY_IS_GRID_VIEW)
            games = getSerializable(KEY_GAMES)!! as ArrayList<GameData>
        }


        // The factory is used only when no view model exists yet for this fragment; after a
        // configuration change the existing one, holding its games, is returned instead.
        viewModel = ViewModelProvider(this, GamesViewModel.Factory(games)).get(GamesViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trophy_cabinet_games, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeRecyclerView()
        setObservables()

        if (games.size > 0) {
            view.findViewById<RecyclerView>(R.id.gamesRecyclerView).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.gamesEmptyLabel).visibility = View.GONE

            // Mark the games the user has saved as favourites
            val favoriteGames = this.favoriteGames
            if (favoriteGames != null) {
                games.forEach { data ->
                    data.isFavorite = favoriteGames.contains(data.game.name)
                }
            }

            // The adapter is built only when there are games, so an empty list leaves the
            // RecyclerView without an adapter.
            adapter = GamesAdapter(isGridView, games, this)
            view.findViewById<RecyclerView>(R.id.gamesRecyclerView).adapter = adapter
        } else {
            view.findViewById<RecyclerView>(R.id.gamesRecyclerView).visibility = View.GONE
            view.findViewById<TextView>(R.id.gamesEmptyLabel).visibility = View.VISIBLE
        }

    }

    override fun onItemClicked(position: Int) {
        // The position indexes the same list given to the adapter, so both must keep the same
        // order.
        GameDetailsActivity.open(this, games[position])
    }

    /**
     * Rereads the stored set so that names saved since construction are kept, then applies this
     * one change and saves the whole set. For example, stored {A, B} with C turned on saves {A, B,
     * C}, and with B turned off it saves {A}.
     */
    override fun onFavoriteChanged(name: String, isFavorite: Boolean) {
        val latest = HashSet(PrefUtil.getFavoriteGames())
        favoriteGames.clear()
        favoriteGames.addAll(latest)
        if (isFavorite) {
            favoriteGames.add(name)
        } else {
            favoriteGames.remove(name)
        }
        PrefUtil.saveFavoriteGames(favoriteGames)
    }

    private fun initializeRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.gamesRecyclerView).run {
            setHasFixedSize(true)
            layoutManager = if (isGridView) GridLayoutManager(requireContext(), 3) else LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
    }

    private fun setObservables() {
        // Tying the observers to the view's lifecycle stops them when the view is destroyed and
        // avoids duplicates when the view is recreated for the same fragment.
        val owner = viewLifecycleOwner

        viewModel?.run {

            showLoader.observe(owner, Observer {
                requireView().findViewById<ProgressBar>(R.id.gamesLoader).visibility = View.VISIBLE
            })

            hideLoader.observe(owner, Observer {
                requireView().findViewById<ProgressBar>(R.id.gamesLoader).visibility = View.GONE
            })

            showEmptyScreen.observe(owner, Observer {
                requireView().findViewById<RecyclerView>(R.id.gamesRecyclerView).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.gamesEmptyLabel).visibility = View.VISIBLE
            })

            hideEmptyScreen.observe(owner, Observer {
                requireView().findViewById<RecyclerView>(R.id.gamesRecyclerView).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.gamesEmptyLabel).visibility = View.GONE
            })

        }

    }
}
