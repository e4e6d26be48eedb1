/*
 * Draws a clickable banner 100 dp tall: a row of images built from the given drawable resource
 * ids, with a label card laid over the top-left corner and a small fixed-color "Ad" badge over the
 * top-right. The outer Box stacks its children in declaration order, so both labels paint on top
 * of the images. textColor and cardColor are packed ARGB ints that are wrapped in Compose Color
 * for the label. A tap anywhere in the Box calls onClick.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each entry of imageResourceList must be a valid drawable id for painterResource. An empty list
 * leaves only the two labels. Because every image has weight 1f, the images split the row width
 * equally; for example, three images share it in thirds, each with 7 dp of padding inside its
 * share.
 */
@Composable
fun GameZopCard(
    imageResourceList: List<Int>,
    textColor: Int,
    cardColor: Int,
    onClick: () -> Unit
) {
    // The clickable modifier sits on the outer Box, so taps on the images and on both labels all
    // reach onClick.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
            .clickable { onClick() }
    ) {
        // Row with top alignment and start arrangement for icons
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Display all icons in a row with proper sizing
            imageResourceList.forEach { iconRes ->
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(7.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(5.dp)),
                    contentScale = ContentScale.FillHeight
                )
            }
        }

        // "Play Free Games" text at top-left
        Card(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 2.dp, top = 2.dp),
            shape = RoundedCornerShape(5.dp),
            colors = CardDefaults.cardColors(containerColor = Color(cardColor))
        ) {
            // The tight 3 dp and 1 dp padding keeps the card hugging the bold 14 sp text.
            Text(
                text = "Play Free Games",
                modifier = Modifier.padding(start = 3.dp, top = 1.dp, end = 3.dp, bottom = 1.dp),
                color = Color(textColor),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // "Ad" text at top-right
        Box(
            modifier = Modifier
                .padding(
                    top = 5.dp,
                    end = 5.dp
                )
                .background(
                    color = Color(android.graphics.Color.parseColor("#fcb41c")),
                    shape = RoundedCornerShape(2.dp)
                )
                .align(Alignment.TopEnd)
                .width(21.dp)
                .height(15.dp)
        ) {
            // In the badge's modifier chain, padding comes before background and size, so the 5 dp
            // gap lies outside the colored 21 by 15 dp area. Turning off font padding lets the 12
            // sp text center within that small height.
            Text(
                text = "Ad",
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
            )
        }
    }
}
