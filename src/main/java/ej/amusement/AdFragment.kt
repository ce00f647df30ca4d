/*
 * Fills a fragment's layout with ads. The view is inflated through a generated binding, and once
 * the view exists, three native ads and one banner ad are requested into its four containers. Each
 * request uses its own ad id, fetched from NoteAdManager.
 */
package ej.amusement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import ej.easyjoy.easynote.cn.ad.AdListener
import ej.easyjoy.easynote.cn.ad.AdManager
import ej.easyjoy.easynote.cn.databinding.FragmentAdBinding
import ej.newad.NoteAdManager

class AdFragment : Fragment(){

    /**
     * Assigned in onCreateView, and reading it before then throws, so the ad requests wait until
     * onViewCreated.
     */
    lateinit var binding: FragmentAdBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =  FragmentAdBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each listener is an empty AdListener subclass, so ad load results are not acted on here.
        // The three native slots differ only in their container and in the id getter they use.
        AdManager.getInstance().showNativeAd(requireActivity(),binding.adContainer1,
        NoteAdManager.getInstance().getQQNativeId(requireContext()),object : AdListener() {})

        AdManager.getInstance().showNativeAd(requireActivity(),binding.adContainer2,
            NoteAdManager.getInstance().getKSNativeId(requireContext()),object : AdListener() {})

        AdManager.getInstance().showNativeAd(requireActivity(),binding.adContainer3,
            NoteAdManager.getInstance().getTTNativeId(requireContext()),object : AdListener() {})

        AdManager.getInstance().showBannerAd(
            requireActivity(),binding.bannerAdContainer,
            NoteAdManager.getInstance().getGromoreBannerId(requireContext()),object : AdListener() {})

    }
}
